package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.R;

/** A page's confirm shows the message dialog; OK confirms and cancel cancels the page's JsResult. */
@RunWith(RobolectricTestRunner.class)
public class JsDialogTest {

    private static final class Answer implements JsResult.ResultReceiver {
        Boolean confirmed;
        JsResult result;

        @Override
        public void onJsResultComplete(JsResult result) {
            confirmed = result.getResult();
        }
    }

    private Answer confirm(int button) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
        Answer answer = new Answer();
        answer.result = new JsResult(answer);
        assertTrue(client.onJsConfirm(activity.webView, "https://example.com/", "Leave?", answer.result));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave?", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return answer;
    }

    @Test
    public void okConfirms() {
        assertEquals(Boolean.TRUE, confirm(R.id.sure).confirmed);
    }

    @Test
    public void cancelCancels() {
        assertTrue(shadowOf(confirm(R.id.cancel).result).wasCancelled());
    }
}
