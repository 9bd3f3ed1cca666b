package app.activity.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The permission result becomes a map of each asked permission to whether it was granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionResultContractTest {

    @Test
    public void grantsByPermissionAndEmptyWhenRefusedOrMissing() {
        Intent data = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{"android.permission.CAMERA", null, "android.permission.RECORD_AUDIO"})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1, -1});
        Map<?, ?> result = (Map<?, ?>) new PermissionResultContract().parseResult(data, Activity.RESULT_OK);
        assertEquals("{android.permission.CAMERA=true, android.permission.RECORD_AUDIO=false}", result.toString());

        assertTrue(((Map<?, ?>) new PermissionResultContract().parseResult(data, Activity.RESULT_CANCELED)).isEmpty());
        assertTrue(((Map<?, ?>) new PermissionResultContract().parseResult(new Intent(), Activity.RESULT_OK)).isEmpty());
    }
}
