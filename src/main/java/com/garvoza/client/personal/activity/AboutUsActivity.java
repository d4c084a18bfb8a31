/*
 * Reads the about image URL, phone and web address from the app's shared preferences once, at
 * creation, and shows them. Tapping the web row routes to the shared web screen with the stored
 * address and this screen's title. Values written to the preferences later only show once the
 * screen is created again.
 */
package com.garvoza.client.personal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;

/**
 * 关于我们: what the settings hold about the company (prefs aboutImage, aboutTel, aboutWeb); the
 * web row opens its page.
 */
public class AboutUsActivity extends GeneralActivity {

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_about_us));
        SharedPreferences sp = App.getMyPreferences();
        Glide.with(this).load(sp.getString("aboutImage", null)).placeholder(R.mipmap.lg_launcher)
                .into((ImageView) findViewById(R.id.about_image));
        ((TextView) findViewById(R.id.about_tel)).setText(sp.getString("aboutTel", null));
        // Read once here and captured by the click listener, so the web screen always gets the
        // address stored at creation, which may be null if none was saved.
        final String web = sp.getString("aboutWeb", null);
        findViewById(R.id.about_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two extra keys have to match the keys the web screen reads; the title
                // reuses this screen's own title string.
                ARouter.getInstance().build("/base/WebActivity").withString("this is web url", web)
                        .withString("this is web title", getString(R.string.p_about_us))
                        .navigation();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }
}
