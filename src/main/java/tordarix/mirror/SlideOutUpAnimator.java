package tordarix.mirror;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import tordarix.mirror.anim.BaseViewAnimator;

public class SlideOutUpAnimator extends BaseViewAnimator {
    public void prepare(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        AnimatorSet set = getAnimatorAgent();
        // Moving by minus the view's bottom puts its bottom edge at the parent's top. For example,
        // a bottom at 300 moves -300 while the view fades.
        set.playTogether(new Animator[]{ObjectAnimator.ofFloat(target, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0f, (float) (-target.getBottom())})});
    }
}
