package app.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;
import udsy.jwh3.g82s.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** The version check fetches the version XML from the local server and offers the update when the code differs. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    private LocalServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("version").toFile();
        server = new LocalServer(folder);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AlertDialog check(String versionCode) throws Exception {
        Files.writeString(new File(folder, "version.xml").toPath(), "<Version><VersionCode>" + versionCode
                + "</VersionCode><MustUpdate>false</MustUpdate><VersionMemo>fixes</VersionMemo>"
                + "<DownloadUrl>http://127.0.0.1/app.apk</DownloadUrl></Version>");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Thread thread = new Thread(new VersionChecker(activity, server.url("/files/version.xml"), true));
        thread.start();
        thread.join(3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (thread.isAlive()) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread() == thread) {
                    looper.quit();
                }
            }
            thread.join(3000);
        }
        return dialog;
    }

    @Test
    public void otherVersionShowsTheUpdateDialog() throws Exception {
        AlertDialog dialog = check("99");
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("fixes"));
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH)));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        String local = String.valueOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode);
        assertNull(check(local));
        assertEquals(0, ShadowAlertDialog.getShownDialogs().size());
    }
}
