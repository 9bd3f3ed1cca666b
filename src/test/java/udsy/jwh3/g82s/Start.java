package udsy.jwh3.g82s;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: builds and resumes MainActivity under Robolectric with the URL or
 * local file given as -Dstart.url (with -Dstart.serve=DIR, the file of that name served from DIR on 127.0.0.1), lets the splash run out, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String target = System.getProperty("start.url", "");
        String served = System.getProperty("start.serve", "");
        stubs.LocalServer server = served.isEmpty() ? null : new stubs.LocalServer(new File(served));
        if (server != null) {
            target = server.url("/files/" + target);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!target.isEmpty()) {
            File file = new File(target);
            intent.setData(file.exists() ? Uri.fromFile(file.getAbsoluteFile()) : Uri.parse(target));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        String screen = activity.splashLayout.getVisibility() == View.VISIBLE ? "splash"
                : activity.lawLayout.getVisibility() == View.VISIBLE ? "agreement"
                : activity.websiteLayout.getVisibility() == View.VISIBLE ? "website" : "page";
        System.out.println("screen: " + screen);
        System.out.println("title:  " + activity.titleView.getText());
        System.out.println("url:    " + activity.webView.getUrl());
        System.out.println("address bar: " + activity.searchText.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + (message != null ? message.getText() : dialog.getClass().getSimpleName()));
        }
        if (server != null) {
            server.stop();
        }
    }
}
