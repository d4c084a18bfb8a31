/*
 * Robolectric tests of picking a place. They cover the chooser without a map, the chooser with a
 * map, and the saved-address list, which adds places through the add-address screen, deletes them
 * and hands one back. Before each test a saved position and city are written to preferences, so
 * the screens built afterwards read them. The helpers share one pattern. They lay out a
 * RecyclerView by hand until it has rows, read a row's text, and read the Site that a finished
 * screen returns under the "this is site flag" extra.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.AddAddressActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.EMapStatus;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.widget.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SiteTest extends AppTest {

    /** The position the splash screen saves from the fix (Tiananmen). */
    @Before
    public void savedPosition() {
        // apply() writes to disk in the background, but it updates the in-memory preferences at
        // once, so activities built later in the test already see these values.
        App.getMyPreferences().edit().putFloat("lat", 39.9087f).putFloat("lng", 116.3975f)
                .putString("city", "北京市").apply();
    }

    /**
     * Returns the list once it shows rows. Robolectric gives the view no real frame, so each poll
     * measures it and lays it out at 1000x2000 to create child views. It also waits until the
     * enclosing MultiStateView has left its loading state. The parent must be a MultiStateView or
     * the cast fails.
     */
    private static RecyclerView list(Activity activity, int id) {
        final RecyclerView rv = (RecyclerView) activity.findViewById(id);
        waitUntil(() -> {
            MultiStateView state = (MultiStateView) rv.getParent();
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 2000);
            return state.getCurrentState() != MultiStateView.STATE_LOADING && rv.getChildCount() > 0;
        });
        return rv;
    }

    /**
     * The row index is a child index, so it counts only rows that list() has laid out, not every
     * adapter position.
     */
    private static String text(RecyclerView rv, int row, int id) {
        return text(rv.getChildAt(row), id);
    }

    /** Types a keyword and lets the search's debounce pass. */
    private static void search(Activity activity, String keyword) {
        type(activity, R.id.et_search, keyword);
        // Moves the main looper's clock 700 ms forward, so work the search posted with a delay
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Waits for finish(), then requires RESULT_OK before reading the Site parcelable. A screen
     * that finishes cancelled fails the assertion instead of yielding null.
     */
    private static Site resultSite(Activity activity) {
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("this is site flag");
    }

    @Test
    public void picksASearchedPlaceWithoutMap() {
        // show_map false must leave the map container gone. The first nearby row is checked before
        // anything is typed.
        Intent intent = new Intent(app, ChoiceSiteActivity.class)
                .putExtra("location_city_name", "北京市").putExtra("show_map", false);
        ChoiceSiteActivity activity = Robolectric.buildActivity(ChoiceSiteActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.map_container).getVisibility());
        assertEquals("天安门", text(list(activity, R.id.rv), 0, R.id.tv_add));

        search(activity, "北京站");
        RecyclerView rv = list(activity, R.id.rv);
        assertEquals("北京站", text(rv, 0, R.id.tv_name));
        // A click on the first result finishes the chooser, with that place as its result.
        rv.getChildAt(0).performClick();
        Site site = resultSite(activity);
        assertEquals("北京站", site.name);
        assertEquals("北京市东城区毛家湾胡同甲13号", site.address);
        assertEquals(39.9029, site.latitude, 1e-6);
        assertEquals(116.4272, site.longitude, 1e-6);
    }

    @Test
    public void mapModeGeocodesTheCentreAndCancelsSearch() {
        // Map mode is switched on in the app itself, so this chooser gets no extra and shows the
        // map by default.
        app.setMapMode(true);
        ChoiceSiteActivity activity = Robolectric.buildActivity(ChoiceSiteActivity.class,
                new Intent(app, ChoiceSiteActivity.class)).setup().get();
        View map = activity.findViewById(R.id.map_container);
        View cancel = activity.findViewById(R.id.cancel_search);
        assertEquals(View.VISIBLE, map.getVisibility());

        // Calls the map callback directly with a new camera target, as if a drag had just ended.
        // The list then shows the place found around that centre.
        EMapStatus status = new EMapStatus();
        status.target = new ELatLng(31.2317, 121.4726);
        activity.onMapStatusChangeFinish(status);
        assertEquals("人民广场", text(list(activity, R.id.rv), 0, R.id.tv_add));

        // Focusing the search field hides the map and shows the cancel control, and tapping cancel
        // reverses both.
        activity.findViewById(R.id.et_search).requestFocus();
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        tap(cancel);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void savedAddressesAreAddedListedDeletedAndPicked() {
        loggedIn();
        ActivityController<UsualSiteActivity> controller = Robolectric.buildActivity(UsualSiteActivity.class,
                new Intent(app, UsualSiteActivity.class)).setup();
        UsualSiteActivity usual = controller.get();
        final MultiStateView state = (MultiStateView) usual.findViewById(R.id.state_view);
        // The empty state at the start shows that the server holds no saved address for this
        // member yet.
        waitUntil(() -> state.getCurrentState() == MultiStateView.STATE_EMPTY);

        // Each pass opens the add screen through the add button and reads its intent. It searches,
        // picks the first result and waits for the add screen to finish.
        for (String keyword : new String[]{"王府井", "北京南站"}) {
            tap(usual.findViewById(R.id.fl_add));
            AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                    nextStarted(AddAddressActivity.class)).setup().get();
            search(add, keyword);
            list(add, R.id.rv).getChildAt(0).performClick();
            waitUntil(add::isFinishing);
        }
        // Takes the list screen through pause, stop, restart and resume, so it loads the addresses
        // that were saved while the add screens were on top.
        controller.pause().stop().restart().start().resume();
        RecyclerView rv = list(usual, R.id.rv_site);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("王府井", text(rv, 0, R.id.tv_name));
        assertEquals("北京市东城区王府井大街", text(rv, 0, R.id.tv_add));

        // Deleting the first row must remove it from the adapter and from the server store. The
        // list(1) count on the store confirms this.
        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("北京南站", text(list(usual, R.id.rv_site), 0, R.id.tv_name));
        assertEquals(1, server.store().addresses().list(1).size());

        // With one row left, a click returns that address as the screen's result.
        rv.getChildAt(0).performClick();
        Site site = resultSite(usual);
        assertEquals("北京南站", site.name);
        assertEquals("北京市丰台区永外大街车站路12号", site.address);
        assertEquals(39.8652, site.latitude, 1e-6);
        assertEquals(116.3786, site.longitude, 1e-6);
    }
}
