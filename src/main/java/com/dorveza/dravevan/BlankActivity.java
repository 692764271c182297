package com.dorveza.dravevan;

import android.app.Activity;
import android.os.Bundle;

/**
 * An empty activity that finishes as soon as it is created
 */
public class BlankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes immediately, so it never shows anything.
        finish();
    }
}
