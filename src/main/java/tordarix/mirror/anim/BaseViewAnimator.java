/*
 * Each instance owns one AnimatorSet, so the settings and listeners given before animate apply to
 * that play. The setters return this so calls can be chained.
 */
package tordarix.mirror.anim;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * One view animation: a subclass fills the AnimatorSet in prepare(View), and animate plays it on
 * the view with the duration, interpolator and listeners given.
 */
public abstract class BaseViewAnimator {
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    public BaseViewAnimator setDuration(long duration) {
        mAnimatorSet.setDuration(duration);
        return this;
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        mAnimatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        // Listeners accumulate on the set, so adding the same one twice means it is called twice.
        mAnimatorSet.addListener(listener);
        return this;
    }

    public void animate(View target) {
        // prepare runs right before start, so the subclass fills the set for this particular
        // target at the moment of playing.
        prepare(target);
        mAnimatorSet.start();
    }
}
