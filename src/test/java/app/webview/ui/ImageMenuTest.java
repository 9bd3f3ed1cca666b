package app.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import common.AppConfig;
import stubs.LocalServer;
import udsy.jwh3.g82s.MainActivity;

/** Long-pressing an image offers save and copy link; save fetches it from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ImageMenuTest {
    private LocalServer server;

    @After
    public void tearDown() {
        AppConfig.imageMenuEnabled = true;
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity pressOn(int type, String extra) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView.HitTestResult hit = new WebView.HitTestResult();
        hit.setType(type);
        hit.setExtra(extra);
        shadowOf(activity.webView).setHitTestResult(hit);
        return activity;
    }

    @Test
    public void saveFetchesTheImage() throws Exception {
        File folder = Files.createTempDirectory("img").toFile();
        Files.write(new File(folder, "cat").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        server = new LocalServer(folder);
        MainActivity activity = pressOn(WebView.HitTestResult.IMAGE_TYPE, server.url("/files/cat"));
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.endsWith(".png"));
        assertTrue(new File(saved.substring(saved.indexOf('/'))).isFile());
    }

    @Test
    public void noMenuOnTextOrWhenOff() {
        MainActivity activity = pressOn(WebView.HitTestResult.UNKNOWN_TYPE, null);
        assertFalse(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        AppConfig.imageMenuEnabled = false;
        activity = pressOn(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1/x.png");
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
