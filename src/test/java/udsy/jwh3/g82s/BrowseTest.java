package udsy.jwh3.g82s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.web.TbsInstaller;
import common.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetKeywords() {
        AppConfig.externalKeywords = "";
    }

    @Test
    public void enterLoadsTheTypedAddressAndEmptyIsIgnored() {
        MainActivity activity = activity();
        activity.searchText.setText("example.com/page");
        activity.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.com/page", shadowOf(activity.webView).getLastLoadedUrl());

        activity.loadUrl("  ");
        assertEquals("http://example.com/page", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyAtFirstPageAsksToExitAndCancelStays() {
        MainActivity activity = activity();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_confirm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksStayInThePageOrLeaveByScheme() {
        MainActivity activity = activity();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:12345"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:12345", call.getDataString());

        AppConfig.externalKeywords = "example";
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://www.EXAMPLE.com/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.org/"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://other.org/", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void backAndReloadButtons() {
        MainActivity activity = activity();
        activity.loadUrl("https://a.example/");
        activity.backButton.performClick();
        assertEquals(0, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(true);
        activity.backButton.performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        activity.findViewById(R.id.reload).performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void withAnX5CoreTheAddressBarBackAndReloadUseTheX5Layer() throws Exception {
        File apk = File.createTempFile("core", ".tbs");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        TbsInstaller.installCore(RuntimeEnvironment.getApplication(), apk.getPath(), 45000);
        MainActivity activity = activity();
        WebView x5 = activity.webViewHost.webView;
        activity.searchText.setText("x5.example/");
        activity.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://x5.example/", shadowOf(x5).getLastLoadedUrl());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(x5).setCanGoBack(true);
        activity.updateNavButtons();
        assertTrue(activity.backButton.isEnabled());
        activity.backButton.performClick();
        assertEquals(1, shadowOf(x5).getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(x5).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.reload).performClick();
        assertEquals(1, shadowOf(x5).getReloadInvocations());
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());
    }
}
