/*
 * Grows the target from 65% to full scale while fading it in from transparent, with all three
 * property animations played together.
 */
package tordarix.mirror;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import tordarix.mirror.anim.BaseViewAnimator;

public class ZoomInAnimator extends BaseViewAnimator
{

    public void prepare(View target)
    {
        getAnimatorAgent().playTogether(
            ObjectAnimator.ofFloat(target, "scaleX", 0.65F, 1.0F),
            ObjectAnimator.ofFloat(target, "scaleY", 0.65F, 1.0F),
            ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F)
        );
    }
}
