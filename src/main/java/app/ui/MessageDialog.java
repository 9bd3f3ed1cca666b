package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import udsy.jwh3.g82s.R;

public final class MessageDialog extends Dialog {
    public final Context context;
    public int contentWidth = 0;
    public int contentHeight = 300;
    public CharSequence message = null;
    public String htmlMessage = null;
    public String sureText = null;
    public String cancelText = null;
    public DialogInterface.OnClickListener sureListener;
    public DialogInterface.OnClickListener cancelListener;

    /**
     * `flag` is never read. This constructor only differs by making the dialog cancelable and
     * dismissable with an outside touch.
     */
    public MessageDialog(Context context, int flag) {
        super(context, R.style.MessageDialog);
        this.sureListener = null;
        this.cancelListener = null;
        this.context = context;
        try {
            context.getResources();
            Window dw = this.getWindow();
            int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_width);
            // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
            int height = -2;
            contentWidth = width;
            contentHeight = height;
            WindowManager.LayoutParams lp = dw.getAttributes();
            lp.width = width;
            lp.height = height;
            dw.setAttributes(lp);
            this.setCanceledOnTouchOutside(true);
            this.setCancelable(true);
        } catch (Exception ex) {
            // On failure, the width and height fields keep their defaults (0 and 300) or any
            // values already set.
            showErrorDialog(context, ex.getLocalizedMessage());
        }
    }

    /**
     * This constructor makes the dialog modal: no back-key cancel and no outside-touch dismissal.
     */
    public MessageDialog(Context context) {
        super(context, R.style.MessageDialog);
        this.sureListener = null;
        this.cancelListener = null;
        this.context = context;
        try {
            context.getResources();
            Window dw = this.getWindow();
            int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_width);
            int height = -2;
            contentWidth = width;
            contentHeight = height;
            WindowManager.LayoutParams lp = dw.getAttributes();
            lp.width = width;
            lp.height = height;
            dw.setAttributes(lp);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } catch (Exception ex) {
            showErrorDialog(context, ex.getLocalizedMessage());
        }
    }

    public static void showErrorDialog(Context context, String error) {
        AlertDialog.Builder builder;
        AlertDialog dialog;
        // With a null context, nothing is shown.
        if (context == null) {
            return;
        }
        builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.error_dialog_title)).setMessage(error).setIcon(R.drawable.error_dialog_icon).setPositiveButton(context.getString(R.string.error_dialog_button), new DialogCancelListener());
        dialog = builder.create();
        // An application window over the caller's activity: a system alert window (2003) is
        // refused without overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View rootView = View.inflate(context, R.layout.message_dialog, null);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView tips = (TextView) rootView.findViewById(R.id.tv_tips);
        TextView sure = (TextView) rootView.findViewById(R.id.sure);
        TextView content = (TextView) rootView.findViewById(R.id.content_text);
        // htmlMessage must be set before the dialog is first shown.
        content.setText(Html.fromHtml(htmlMessage));
        tips.setText(message);
        cancel.setOnClickListener(new DialogButtonListener(this, 0));
        sure.setOnClickListener(new DialogButtonListener(this, 1));
        cancel.setText(cancelText);
        sure.setText(sureText);
        // Uses the size computed in the constructor.
        super.addContentView(rootView, new ViewGroup.LayoutParams(contentWidth, contentHeight));
    }

    @Override
    public final void show() {
        // The context must be an Activity, or this cast throws.
        Activity host = (Activity) context;
        if (host != null) {
            // Showing over a finishing or destroyed activity is skipped, to avoid a window leak.
            if (host.isFinishing()) {
                return;
            }
            if (host.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    @Override
    public final void dismiss() {
        // Dismissing after the window is gone throws, so the exception is swallowed.
        try {
            super.dismiss();
        } catch (Exception ex) {
        }
    }

}
