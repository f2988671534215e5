/*
 * Fades a view out while moving it up by its bottom coordinate, which brings its bottom edge to
 * the parent's top. Both animators run together in the base set.
 */
package tordarix.mirror;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import tordarix.mirror.anim.BaseViewAnimator;

public class SlideOutUpAnimator extends BaseViewAnimator {
    public void prepare(View target) {
        AnimatorSet set = getAnimatorAgent();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(target, "translationY", 0.0f, -target.getBottom()));
    }
}
