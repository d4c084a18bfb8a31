package com.garvoza.client.base.base;

import android.os.Bundle;

/**
 * Activity of the screens without a presenter.
 */
public abstract class GeneralActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate(savedInstanceState);
    }
}
