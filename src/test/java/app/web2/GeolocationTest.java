package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.R;

/** A page's location request on the second web layer asks first; allowing grants it, a page without an address is refused. */
@RunWith(RobolectricTestRunner.class)
public class GeolocationTest {

    @Test
    public void allowGrantsAndNoAddressRefuses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient client = shadowOf(activity.webViewHost.handle).getWebChromeClient();
        List<String> answers = new ArrayList<>();

        client.onGeolocationPermissionsShowPrompt("https://maps.example.com", (origin, allow, retain) -> answers.add(origin + " " + allow));
        assertEquals("[https://maps.example.com false]", answers.toString());

        activity.webViewHost.handle.loadUrl("https://maps.example.com/here");
        client.onGeolocationPermissionsShowPrompt("https://maps.example.com", (origin, allow, retain) -> answers.add(origin + " " + allow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("maps.example.com"));
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("https://maps.example.com true", answers.get(1));
    }
}
