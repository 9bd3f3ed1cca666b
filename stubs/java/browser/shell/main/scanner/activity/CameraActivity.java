// Stand-in for the QR scanner's camera screen: the camera is a device, so it hands back no frame and closes.
package browser.shell.main.scanner.activity;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
