/*
 * Pairs each technique with an animator class and makes a new instance of that class on demand.
 */
package tordarix.mirror.anim;

import tordarix.mirror.SlideOutDownAnimator;
import tordarix.mirror.SlideOutUpAnimator;
import tordarix.mirror.ZoomInAnimator;
import tordarix.mirror.ZoomOutAnimator;

/**
 * The animators by name.
 */
public enum Techniques {
    SlideOutUp(SlideOutUpAnimator.class),
    ZoomIn(ZoomInAnimator.class),
    SlideOutDown(SlideOutDownAnimator.class),
    ZoomOut(ZoomOutAnimator.class);

    private final Class<? extends BaseViewAnimator> animatorClass;

    Techniques(Class<? extends BaseViewAnimator> animatorClass) {
        this.animatorClass = animatorClass;
    }

    public BaseViewAnimator getAnimator() {
        try {
            // Reflection needs an accessible no-argument constructor, and any failure, such as a
            // private constructor, is rethrown unchecked. A new instance each time keeps separate
            // YoYo calls from sharing one AnimatorSet.
            return animatorClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
