/*
 * Shows the text passed in the "rules" intent extra under a toolbar titled with the rules string.
 * If the extra is missing, getStringExtra returns null and the text view is set to show nothing.
 */
package com.garvoza.client.rentcar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;

public class Rule2Activity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv)
    TextView tv;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_rule2));
        String content = getIntent().getStringExtra("rules");
        tv.setText(content);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_rule2;
    }

}
