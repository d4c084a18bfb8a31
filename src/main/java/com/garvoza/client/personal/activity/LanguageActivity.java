/*
 * Stores the user's chosen language option and restarts the app at the map screen. Each of the
 * three clicks calls changeLanguage with its own value: auto passes 1, zh 2 and fon 3.
 * changeLanguage saves the value under "user_choice_language", finishes every activity tracked by
 * ActivityManager and starts MapActivity.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;

public class LanguageActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @OnClick(R2.id.language_auto)
    void auto() {
        changeLanguage(1);
    }

    @OnClick(R2.id.language_zh)
    void zh() {
        changeLanguage(2);
    }

    @OnClick(R2.id.language_fon)
    void fon() {
        changeLanguage(3);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_change_language));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_language;
    }

    private void changeLanguage(int language) {
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.putInt("user_choice_language", language);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        // Tracked activities, this one included, are finished before MapActivity starts, so none
        // of them remain behind the new screen.
        ActivityManager.getInstance().finishAllActivity();
        Class<?> targetActivity;
        targetActivity = MapActivity.class;
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }
}
