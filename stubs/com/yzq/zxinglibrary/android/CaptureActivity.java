// Stand-in for zxinglibrary's com.yzq.zxinglibrary.android.CaptureActivity (camera QR scanning, not
// served by the registry): there is no camera to scan with, so it closes at once with no result.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
