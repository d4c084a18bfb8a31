package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void startsToOneTabPerService() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        grantStartPermissions();
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(MapActivity.class)).setup().get();
        assertFalse(App.getInstance().getMapMode());
        assertEquals("北京分公司", App.getMyPreferences().getString("companyName", null));
        TabLayout tabs = map.findViewById(com.garvoza.client.base.R.id.top_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        String[] titles = {"跑腿", "专车", "货运", "代驾", "专线", "租车", "活动"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
