package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.LocalServer;
import tasks.TaskQueue;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.R;

/** A page's download runs on the task queue, shows its progress and opens the saved file. */
@RunWith(RobolectricTestRunner.class)
public class PageDownloadTest {
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity download(String path) throws Exception {
        File folder = Files.createTempDirectory("dl").toFile();
        Files.write(new File(folder, "report.pdf").toPath(), "%PDF-1.4 report".getBytes());
        server = new LocalServer(folder);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart(server.url(path), "", "", "application/pdf", 15);
        TaskQueue.instance().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void downloadIsSavedAndOpened() throws Exception {
        MainActivity activity = download("/files/report.pdf");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath())));
        assertTrue(activity.downloadInfoLabel.getText().toString().startsWith("report.pdf\n15B/15B"));
        assertEquals(View.GONE, activity.downloadView.getVisibility());
        assertTrue(activity.addButton.isEnabled());
    }

    @Test
    public void missingFileShowsItsError() throws Exception {
        MainActivity activity = download("/files/none.pdf");
        assertTrue(activity.downloadInfoLabel.getText().toString().endsWith("HTTP 404"));
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
        assertTrue(activity.addButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pauseStopsTheDownload() throws Exception {
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = client.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\n".getBytes());
                    out.flush();
                    requested.countDown();
                    paused.await();
                    out.write("data".getBytes());
                } catch (Exception e) {
                    requested.countDown();
                }
            }).start();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity.webView).getDownloadListener().onDownloadStart(
                    "http://127.0.0.1:" + socket.getLocalPort() + "/big.bin", "", "", "", 4);
            requested.await();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.pause_button).performClick();
            paused.countDown();
            TaskQueue.instance().executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.addButton.isEnabled());
        }
    }
}
