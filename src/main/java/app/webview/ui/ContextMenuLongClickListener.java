/*
 * Shows a four-item menu when the user long-presses an image. Mode 0 reads the hit test from a
 * BrowserView, other modes from a plain WebView. Both paths require
 * MainActivity.hasStoragePermission and accept only IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE hits.
 * They then build a single-choice dialog whose ChoiceClickListener receives this listener and the
 * hit result. The return value tells Android whether the long press was consumed.
 */
package app.webview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import udsy.jwh3.g82s.R;

import udsy.jwh3.g82s.MainActivity;

import app.util.AppUtils;

import common.AppConfig;

import app.web.BrowserHitResult;
import app.web.BrowserView;

/**
 * WebView 长按图片时弹出选项菜单
 * mode 0 对应 BrowserView，其他对应系统 WebView
 */
public final class ContextMenuLongClickListener implements View.OnLongClickListener {

    /**
     * 0 selects the BrowserView path; any other value selects the WebView path and gives the
     * ChoiceClickListener mode 2.
     */
    public final int mode;
    public final Activity activity;
    /**
     * onLongClick casts this, so it must be a BrowserView in mode 0 and a WebView in any other
     * mode.
     */
    public final ViewGroup container;

    public ContextMenuLongClickListener(MainActivity activity, ViewGroup container, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0: {
                // Without storage permission the method returns false, which leaves the long press
                // to other handlers.
                if (((MainActivity)activity).hasStoragePermission()) {
                    BrowserHitResult hitResult = ((BrowserView)container).getHitTestResult();
                    int type;
                    if (hitResult.result != null) {
                        type = hitResult.result.getType();
                    } else {
                        // A missing hit result counts as type 0 (UNKNOWN_TYPE), which matches
                        // neither image type, so the method returns false.
                        type = 0;
                    }
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // With the image menu switched off in AppConfig, image presses are still
                        // consumed, so nothing else reacts to them.
                        if (!AppConfig.imageMenuEnabled) {
                            return true;
                        } else {
                            AppUtils.requestRequiredPermissions(activity);
                            // The item order matters: ChoiceClickListener starts a task for
                            // indices 0 to 2 and only closes the dialog for index 3.
                            String[] items = new String[]{activity.getString(R.string.d7fe), activity.getString(R.string.jk4g), activity.getString(R.string.eiq9), activity.getString(R.string.przc)};
                            // Item 0 starts preselected. Tapping any item calls
                            // ChoiceClickListener at once, because the dialog has no confirm
                            // button.
                            AlertDialog.Builder alert = (new AlertDialog.Builder(activity)).setSingleChoiceItems(items,0, new ChoiceClickListener(this, hitResult, 1));
                            AlertDialog mWebAlert = alert.create();
                            mWebAlert.setCancelable(true);
                            mWebAlert.setTitle(activity.getString(R.string.ks66));
                            mWebAlert.show();
                            return true;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            default: {
                if (((MainActivity)activity).hasStoragePermission()) {
                    // The same two image types are checked here. The HitTestResult is passed on
                    // unwrapped, which is why ChoiceClickListener mode 2 reads it directly.
                    WebView.HitTestResult hitResult = ((WebView)container).getHitTestResult();
                    if (hitResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        return false;
                    }
                    if (!AppConfig.imageMenuEnabled) {
                        return true;
                    } else {
                        AppUtils.requestRequiredPermissions(activity);
                        String[] items = new String[]{activity.getString(R.string.d7fe), activity.getString(R.string.jk4g), activity.getString(R.string.eiq9), activity.getString(R.string.przc)};
                        AlertDialog.Builder alert = (new AlertDialog.Builder(activity)).setSingleChoiceItems(items,0, new ChoiceClickListener(this, hitResult, 2));
                        AlertDialog mWebAlert = alert.create();
                        mWebAlert.setCancelable(true);
                        mWebAlert.setTitle(activity.getString(R.string.ks66));
                        mWebAlert.show();
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
    }
}
