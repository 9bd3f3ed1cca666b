package udsy.jwh3.g82s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.web2.JsBridge2;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    private MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void downloadLinkDialogCopiesTheLink() {
        MainActivity activity = activity();
        String url = "https://example.com/files/report.pdf";
        activity.loadUrl(url);
        activity.addButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("report.pdf"));
        assertEquals(activity.getString(R.string.dialog_positive_button),
                ((TextView) dialog.findViewById(R.id.sure)).getText().toString());
        dialog.findViewById(R.id.sure).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fileUploadHandsTheChosenFileOrNullOnCancel() {
        MainActivity activity = activity();
        List<Uri[]> received = new ArrayList<>();
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, received::add, null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(2);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        Uri file = Uri.parse("file:///sdcard/photo.png");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, received.get(0));

        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, received::add, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        assertNull(received.get(1));
        assertNull(activity.uploadCallback);
    }

    @Test
    public void finishedPageRunsTheInjectedScripts() {
        MainActivity activity = activity();
        common.AppConfig.customScript = "document.title='x';";
        try {
            shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://example.com/");
        } finally {
            common.AppConfig.customScript = "";
        }
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().length() > 0);
        assertTrue(activity.uiHandler.hasMessages(0));
    }

    @Test
    public void bridgeDownSavesTheDataUrlUnderItsName() throws Exception {
        MainActivity activity = activity();
        JsBridge2 bridge = (JsBridge2) shadowOf(activity.webViewHost.handle).getJavascriptInterface("JsBridge2");
        bridge.down("note.txt", "data:text/plain;base64,aGk=");
        String toast = ShadowToast.getTextOfLatestToast();
        File saved = new File(toast.substring(toast.indexOf(' ', 6) + 1));
        try {
            assertEquals("hi", new String(Files.readAllBytes(saved.toPath())));
        } finally {
            saved.delete();
        }
    }
}
