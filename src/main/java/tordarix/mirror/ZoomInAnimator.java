package tordarix.mirror;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import tordarix.mirror.anim.BaseViewAnimator;

public class ZoomInAnimator extends BaseViewAnimator
{

    public ZoomInAnimator()
    {
    }

    public void prepare(View target)
    {
        // All three run together: the view grows from 65% to full size while fading in from fully
        // transparent.
        getAnimatorAgent().playTogether(new Animator[] {
            ObjectAnimator.ofFloat(target, "scaleX", new float[] {
                0.65F, 1.0F
            }), ObjectAnimator.ofFloat(target, "scaleY", new float[] {
                0.65F, 1.0F
            }), ObjectAnimator.ofFloat(target, "alpha", new float[] {
                0.0F, 1.0F
            })
        });
    }
}
