/*
 * Fades a view out while moving it down by the gap between its top and its parent's height, so it
 * ends just below the parent. Both animators run together in the base class's set.
 */
package tordarix.mirror;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import tordarix.mirror.anim.BaseViewAnimator;

public class SlideOutDownAnimator extends BaseViewAnimator {
    public void prepare(View target) {
        // getTop is relative to the parent. A parent height of 1000 and a top of 700 give a drop
        // of 300 px.
        int bottomMargin = ((ViewGroup) target.getParent()).getHeight() - target.getTop();
        AnimatorSet set = getAnimatorAgent();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(target, "translationY", 0.0f, bottomMargin));
    }
}
