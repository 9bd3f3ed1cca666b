package app.ui;

import common.AppConfig;
import udsy.jwh3.g82s.MainActivity;

/**
 * Hides the owner's law layout and shows the website, unless confirmation
 * is required and `force` is not set. Both modes behave the same.
 */
public final class VisibilityClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final MainActivity owner;
    public final boolean force;

    public VisibilityClickListener(MainActivity owner, boolean force, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.force = force;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Both branches are the same, so `mode` has no effect on what happens.
        if (mode == 0) {
            // With confirmation required, only a listener built with force = true hides the
            // layout.
            if (!AppConfig.confirmBeforeHide || force) {
                owner.lawLayout.setVisibility(android.view.View.GONE);
                owner.showWebsite();
            }
        } else {
            if (!AppConfig.confirmBeforeHide || force) {
                owner.lawLayout.setVisibility(android.view.View.GONE);
                owner.showWebsite();
            }
        }
    }
}
