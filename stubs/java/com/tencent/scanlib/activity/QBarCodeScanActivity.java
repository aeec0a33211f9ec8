package com.tencent.scanlib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.scanlib.kit.QBarCodeKit;

/**
 * Stand-in for the QBar SDK's own scan screen (not served). The kit only opens it after a
 * successful authorisation, which the stand-in AuthManager never gives, so it closes at once
 * with the auth result it was started with.
 */
public class QBarCodeScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, getIntent().putExtra(QBarCodeKit.AUTH_RESULT,
                getIntent().getStringExtra(QBarCodeKit.AUTH_RESULT)));
        finish();
    }
}
