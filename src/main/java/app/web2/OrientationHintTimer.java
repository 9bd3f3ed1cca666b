/*
 * Runs a one-minute countdown with one-second ticks for the orientation button of a full-screen
 * chrome client. Each tick relabels the button for the current orientation and brings it to the
 * front, and the finish removes it from the decor view. Mode 0 works on a FullscreenChromeClient's
 * hintButton and any other mode on a FullscreenChromeClient2's rotateButton, so owner must match
 * the mode.
 */
package app.web2;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

public final class OrientationHintTimer extends CountDownTimer {
    public final Object owner;
    public final int mode;
    public OrientationHintTimer(Object owner, int type) {
        super(60000L, 1000L);
        mode = type;
        this.owner = owner;
    }
    @Override public final void onFinish() {
        switch (mode) {
            case 0: {
                FullscreenChromeClient chrome = (FullscreenChromeClient) owner;
                // The button may already be gone if the custom view was hidden first; the null
                // check and the reset make sure it is removed only once.
                if (chrome.hintButton != null) {
                    ((ViewGroup) ((Activity) chrome.host.context).getWindow().getDecorView()).removeView(chrome.hintButton);
                    chrome.hintButton = null;
                }
                break;
            }
            default: {
                FullscreenChromeClient2 chrome = (FullscreenChromeClient2) owner;
                if (chrome.rotateButton != null) {
                    ((ViewGroup) ((Activity) chrome.host.context).getWindow().getDecorView()).removeView(chrome.rotateButton);
                    chrome.rotateButton = null;
                }
                break;
            }
        }
    }
    @Override public final void onTick(long millisTick) {
        switch (mode) {
            case 0: {
                FullscreenChromeClient chrome = (FullscreenChromeClient) owner;
                TextView hint = chrome.hintButton;
                if (hint != null) {
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so outside landscape
                    // the label offers a switch to landscape, and in landscape it offers portrait.
                    hint.setText(((Activity) chrome.host.context).getResources().getConfiguration().orientation != 2 ? "切换横屏" : "切换竖屏");
                    chrome.hintButton.bringToFront();
                }
                break;
            }
            default: {
                FullscreenChromeClient2 chrome = (FullscreenChromeClient2) owner;
                TextView hint = chrome.rotateButton;
                if (hint != null) {
                    hint.setText(((Activity) chrome.host.context).getResources().getConfiguration().orientation != 2 ? "切换横屏" : "切换竖屏");
                    chrome.rotateButton.bringToFront();
                }
                break;
            }
        }
    }
}
