package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

/**
 * Re-sets the clipboard and clears its text, then runs again after two seconds.
 */
public final class ClipboardClearer implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Handler handler;

    public ClipboardClearer(MainActivity activity, Handler handler, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String service = StringDecoder.decode("");
        switch (kind){
            case 0: {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)activity.getSystemService(service);
                if (myClipboard!=null){
                    try {
                        ClipData abc = myClipboard.getPrimaryClip();
                        myClipboard.setPrimaryClip(abc);
                        myClipboard.setText(null);
                    }catch (Exception e){}
                }
                handler.postDelayed(this, 2000);
                break;
            }
            default: {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)activity.getSystemService(service);
                if (myClipboard!=null){
                    try {
                        ClipData abc = myClipboard.getPrimaryClip();
                        myClipboard.setPrimaryClip(abc);
                        myClipboard.setText(null);
                    }catch (Exception e){}
                }
                handler.postDelayed(this, 2000);
                break;
            }
        }
    }
}
