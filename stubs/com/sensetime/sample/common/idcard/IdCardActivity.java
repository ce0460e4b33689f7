// Stand-in for the SenseTime ID-card OCR scanner: there is no licence, so it finishes at once with result code 8 (licence invalid).
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.os.Bundle;

public class IdCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(8);
        finish();
    }
}
