/*
 * Holds one fresh animator from the technique. Duration, interpolator and listeners go onto its
 * AnimatorSet as they are called, and playOn starts it.
 */
package tordarix.mirror.anim;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

/**
 * Builds and plays one technique: YoYo.with(technique).duration(ms).interpolate(i)
 * .withListener(l).playOn(view).
 */
public class YoYo {
    private final BaseViewAnimator animator;

    /**
     * Each with call takes a new animator, so two builders never share settings.
     */
    private YoYo(Techniques technique) {
        animator = technique.getAnimator();
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public YoYo interpolate(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public YoYo withListener(Animator.AnimatorListener listener) {
        animator.addAnimatorListener(listener);
        return this;
    }

    /**
     * Settings have to come before this call, because animate starts the set straight away.
     */
    public void playOn(View target) {
        animator.animate(target);
    }
}
