// Stand-in for libzxing's CaptureActivity, the camera QR scanner (a device, not to be had here).
// It scans nothing; under Robolectric a run hands its result (RESULT_OK, extra "result") back to the caller.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
