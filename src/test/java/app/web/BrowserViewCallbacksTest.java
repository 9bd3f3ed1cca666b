package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.R;

/** The second web layer's page callbacks reach the app: title, progress and the page's permission request. */
@RunWith(RobolectricTestRunner.class)
public class BrowserViewCallbacksTest {

    @Test
    public void titleProgressAndPermissionReachTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient client = shadowOf(activity.webViewHost.handle).getWebChromeClient();

        client.onReceivedTitle(activity.webViewHost.handle, "Maps");
        assertEquals("Maps", activity.titleView.getText().toString());

        activity.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        client.onProgressChanged(activity.webViewHost.handle, 70);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.webViewHost.getVisibility());

        String[][] granted = {null};
        client.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://meet.example.com");
            }

            @Override
            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                granted[0] = resources;
            }

            @Override
            public void deny() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
    }
}
