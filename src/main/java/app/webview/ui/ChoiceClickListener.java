/*
 * Handles a click in one of two dialogs; the mode, set by the constructor, picks the behaviour.
 * Mode 0 opens payload as a URL through an ACTION_VIEW Intent. Modes 1 and 2 take the extra string
 * of a long-press hit test and, for the first three list items, start a BackgroundTask on a new
 * thread with the owner's activity.
 */
package app.webview.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import tasks.BackgroundTask;

import app.web.BrowserHitResult;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    /**
     * mode 0：用浏览器打开链接；mode 1/2：处理 WebView 长按图片弹出的选择框中选中的选项
     */
    public final int mode;
    /**
     * A URL string in mode 0, a BrowserHitResult in mode 1 and a WebView.HitTestResult in mode 2.
     */
    public final Object payload;
    /**
     * A Context in mode 0; in modes 1 and 2, the ContextMenuLongClickListener that built the
     * dialog.
     */
    public final Object owner;

    public ChoiceClickListener(Context context, String url) {
        this.mode = 0;
        this.payload = url;
        this.owner = context;
    }

    public ChoiceClickListener(View.OnLongClickListener owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }


    @Override
    public final void onClick(DialogInterface dialog,int which) {
        switch (this.mode) {
            case 0: {
                String url = (String)this.payload;
                Uri uri = Uri.parse(url);
                // startActivity throws ActivityNotFoundException when no app can handle the URI.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                Context context = (Context)this.owner;
                context.startActivity(intent);
                dialog.dismiss();
                break;
            }
            case 1: {
                WebView.HitTestResult hitTestresult = ((BrowserHitResult)this.payload).result;
                String extra = "";
                // A BrowserHitResult may hold no hit result, in which case an empty string is
                // passed on.
                if (hitTestresult != null) {
                    extra = hitTestresult.getExtra();
                }
                // which is the index of the list item. Index 3, the fourth item, starts no task
                // and only closes the dialog; both modes pass 3 as the last task argument.
                if (which < 3) {
                    Thread thread = new Thread(new BackgroundTask(extra, ((ContextMenuLongClickListener)this.owner).activity, which, 3));
                    thread.start();
                }
                dialog.cancel();
                break;
            }
            // Any mode other than 0 or 1 lands here and expects a plain WebView.HitTestResult.
            default: {
                String extra = ((WebView.HitTestResult)this.payload).getExtra();
                if (which < 3) {
                    Thread thread = new Thread(new BackgroundTask(extra, ((ContextMenuLongClickListener)this.owner).activity, which, 3));
                    thread.start();
                }
                dialog.cancel();
            }
        }
    }
}
