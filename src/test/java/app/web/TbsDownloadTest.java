package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.base.AppConfig;
import stubs.LocalServer;

/** Message 101 downloads the X5 core from a local server, checks it and installs it. */
@RunWith(RobolectricTestRunner.class)
public class TbsDownloadTest {
    private LocalServer server;
    private Application app;
    private String goodMd5;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File folder = Files.createTempDirectory("x5").toFile();
        byte[] core = new byte[300_000];
        new Random(7).nextBytes(core);
        Files.write(new File(folder, "x5.tbs").toPath(), core);
        core[100] ^= 1;
        Files.write(new File(folder, "broken.tbs").toPath(), core);
        goodMd5 = TbsApkDownloader.md5(new File(folder, "x5.tbs"));
        server = new LocalServer(folder);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TbsDownloader.context = app;
        TbsDownloader.apkDownloader = null;
        TbsDownloader.prepareDownload();
        TbsDownloadConfig.getInstance(app).preferences.edit()
                .putBoolean("tbs_needdownload", true)
                .putString("tbs_apk_md5", goodMd5)
                .putInt("tbs_download_version", 45000)
                .putLong("tbs_download_min_free_space", 0L)
                .commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String url, String backups) {
        TbsDownloadConfig.getInstance(app).preferences.edit()
                .putString("tbs_downloadurl", url).putString("tbs_downloadurl_list", backups).commit();
        new TbsDownloadHandler(Looper.getMainLooper()).handleMessage(Message.obtain(null, 101, 0, 0));
    }

    @Test
    public void downloadFollowsRedirectThenInstalls() {
        download(server.url("/redirect/x5.tbs"), null);
        assertEquals(-317, TbsDownloadConfig.getInstance(app).code);
        assertTrue(TbsInstaller.isTbsInstalled(app));
        assertEquals(45000, TbsInstaller.getInstance().getLocalVersion(app));
        assertTrue(new File(TbsInstaller.coreDir(app), "x5.tbs").isFile());
    }

    @Test
    public void replyWithoutALengthStillMatchesTheExpectedSize() throws Exception {
        byte[] core = Files.readAllBytes(new File(server.folder, "x5.tbs").toPath());
        server.server.createContext("/chunked/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(core);
            exchange.close();
        });
        TbsDownloadConfig.getInstance(app).preferences.edit().putLong("tbs_apkfilesize", core.length).commit();
        download(server.url("/chunked/x5.tbs"), null);
        assertEquals(-317, TbsDownloadConfig.getInstance(app).code);
        assertTrue(TbsInstaller.isTbsInstalled(app));
    }

    @Test
    public void corruptFileFallsOverToTheBackupUrl() {
        download(server.url("/files/broken.tbs"), server.url("/files/x5.tbs"));
        assertEquals(-317, TbsDownloadConfig.getInstance(app).code);
        assertTrue(TbsInstaller.isTbsInstalled(app));
    }

    @Test
    public void corruptFileWithoutBackupIsRejected() {
        download(server.url("/files/broken.tbs"), null);
        assertEquals(-318, TbsDownloadConfig.getInstance(app).code);
        assertFalse(TbsInstaller.isTbsInstalled(app));
        assertFalse(new File(TbsDownloader.apkDownloader.tbsDir, "x5.tbs.temp").exists());
    }

    @Test
    public void notOnWifiDoesNotDownload() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        download(server.url("/files/x5.tbs"), null);
        assertEquals(-220, TbsDownloadConfig.getInstance(app).code);
        assertFalse(TbsInstaller.isTbsInstalled(app));
    }

    @Test
    public void heldLockStopsTheDownload() throws Exception {
        try (java.io.FileOutputStream held = AppConfig.openLockFile(app, "tbs_download_lock_file");
             java.nio.channels.FileLock lock = held.getChannel().lock()) {
            download(server.url("/files/x5.tbs"), null);
        }
        assertEquals(-203, TbsDownloadConfig.getInstance(app).code);
        assertFalse(TbsInstaller.isTbsInstalled(app));
    }

    @Test
    public void continueInstallInstallsTheRecordedPackage() throws Exception {
        File apk = new File(server.folder, "x5.tbs");
        TbsInstallStorage.forContext(app);
        TbsInstallStorage.put("install_apk_path", apk.getPath());
        TbsInstallStorage.put("install_core_ver", "46000");
        TbsInstallStorage.put("install_status", "0");
        new TbsDownloadHandler(Looper.getMainLooper()).handleMessage(Message.obtain(null, 103, 0, 0, app));
        assertEquals(46000, TbsInstaller.getInstance().getLocalVersion(app));
    }

    @Test
    public void reportStepDeletesAPackageThatIsNoApkUnlessSwitchedOff() throws Exception {
        download(server.url("/files/x5.tbs"), null);
        File apk = new File(TbsDownloader.apkDownloader.tbsDir, "x5.tbs");
        new File(TbsDownloader.apkDownloader.tbsDir, "disable_get_apk_version_switch.txt").createNewFile();
        new TbsDownloadHandler(Looper.getMainLooper()).handleMessage(Message.obtain(null, 102));
        assertTrue(apk.exists());
        new File(TbsDownloader.apkDownloader.tbsDir, "disable_get_apk_version_switch.txt").delete();
        new TbsDownloadHandler(Looper.getMainLooper()).handleMessage(Message.obtain(null, 102));
        assertFalse(apk.exists());
    }
}
