// Stand-in for the SenseTime motion liveness check: there is no licence, so it finishes at once with result code 8 (licence invalid).
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.os.Bundle;

public class MotionLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(8);
        finish();
    }
}
