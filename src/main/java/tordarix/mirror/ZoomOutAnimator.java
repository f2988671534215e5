/*
 * Shrinks the target through 30% to zero scale while its alpha drops to zero by the midpoint and
 * stays there, with all three played together.
 */
package tordarix.mirror;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import tordarix.mirror.anim.BaseViewAnimator;

public class ZoomOutAnimator extends BaseViewAnimator
{

    protected void prepare(View target)
    {
        getAnimatorAgent().playTogether(
            ObjectAnimator.ofFloat(target, "alpha", 1.0F, 0.0F, 0.0F),
            ObjectAnimator.ofFloat(target, "scaleX", 1.0F, 0.3F, 0.0F),
            ObjectAnimator.ofFloat(target, "scaleY", 1.0F, 0.3F, 0.0F)
        );
    }
}
