/*
 * Copies each animated progress value into a WebPageController's progress bar and its progress
 * field, which FullscreenChromeClient.onProgressChanged reads. Every mode does the same.
 */
package app.web2;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public ProgressUpdateListener(int type, Object targ) {
        mode = type;
        target = targ;
    }
    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0: {
                // The animator must produce Integer values, such as one built with ofInt, or this
                // cast throws.
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                WebPageController controller = (WebPageController) target;
                controller.progressBar.setProgress(intValue);
                controller.progress = intValue;
                break;
            }
            default: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                WebPageController controller = (WebPageController) target;
                controller.progressBar.setProgress(intValue);
                controller.progress = intValue;
                break;
            }
        }
    }
}
