/*
 * Detaches every listener from a WebPageController's progress animator once an animation ends, so
 * callbacks from one progress run do not pile up on the next. Whatever mode is given, the target
 * must be a WebPageController.
 */
package app.web2;

import android.animation.Animator;

public final class AnimatorCleanupListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object target;
    public AnimatorCleanupListener(int type, Object target) {
        mode = type;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0: {
                WebPageController controller = (WebPageController) target;
                controller.progressAnimator.removeAllUpdateListeners();
                controller.progressAnimator.removeAllListeners();
                break;
            }
            default: {
                WebPageController controller = (WebPageController) target;
                controller.progressAnimator.removeAllUpdateListeners();
                controller.progressAnimator.removeAllListeners();
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {}
}
