package udsy.jwh3.g82s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return controller.get();
    }

    @Test
    public void splashThenAgreementAcceptedIsRemembered() {
        ConfigStore.configCache.clear();
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.splashLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.lawLayout.getVisibility());

        activity.findViewById(R.id.law_accept).performClick();
        assertEquals(View.GONE, activity.lawLayout.getVisibility());

        ConfigStore.configCache.clear();
        MainActivity second = launch();
        assertEquals(View.GONE, second.lawLayout.getVisibility());
    }

    @Test
    public void declineFinishes() {
        ConfigStore.configCache.clear();
        MainActivity activity = launch();
        activity.findViewById(R.id.law_decline).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readShowsTheAgreementTextAndCloseHidesIt() {
        MainActivity activity = launch();
        activity.findViewById(R.id.law_read).performClick();
        assertEquals(View.VISIBLE, activity.websiteLayout.getVisibility());
        activity.findViewById(R.id.close_website).performClick();
        assertEquals(View.GONE, activity.websiteLayout.getVisibility());
    }
}
