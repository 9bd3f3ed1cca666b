package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import udsy.jwh3.g82s.MainActivity;

/** A page's fullscreen video covers the page with a rotate button; hiding it brings the page back. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {

    @Test
    public void videoShowsWithRotateButtonAndHides() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FullscreenChromeClient client = (FullscreenChromeClient) shadowOf(activity.webView).getWebChromeClient();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = new View(activity);
        boolean[] hidden = {false};
        ((JsBridge) shadowOf(activity.webView).getJavascriptInterface("JsBridge")).getSource("true");

        client.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertSame(decor, video.getParent());
        assertSame(decor, client.hintButton.getParent());

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        client.hintButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        client.hintButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        client.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertNull(video.getParent());
        assertNull(client.hintButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void pageBridgeGetSourceSetsTheVideoOrientation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("JsBridge");
        FullscreenChromeClient client = (FullscreenChromeClient) shadowOf(activity.webView).getWebChromeClient();
        bridge.getSource("true");
        bridge.getSource("maybe");
        client.onShowCustomView(new View(activity), () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        client.onHideCustomView();
        bridge.getSource("false");
        client.onShowCustomView(new View(activity), () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void rotateHintGoesAfterAMinute() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FullscreenChromeClient client = (FullscreenChromeClient) shadowOf(activity.webView).getWebChromeClient();
        client.onShowCustomView(new View(activity), () -> { });
        View hint = client.hintButton;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(client.hintButton);
        assertNull(hint.getParent());
    }
}
