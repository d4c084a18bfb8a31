/*
 * Prints the launched home screen as text. The app is started, its top tab titles are joined with
 * " | ", and every visible TextView with text in the window's view tree is printed in depth-first
 * order.
 */
package com.garvoza.client;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;

import org.junit.Test;

/**
 * README's start command: the stand-in server, then the launcher activity, printing what the home
 * screen shows. Not part of the test run.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        MapActivity map = startApp();
        TabLayout tabs = (TabLayout) map.findViewById(R.id.top_tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("== " + map.getLocalClassName() + ", tabs: " + titles);
        print(map);
    }

    static void print(Activity activity) {
        System.out.println("== visible texts of " + activity.getLocalClassName() + ":");
        // The walk starts from the decor view, so the toolbar and the content of the window are
        // both visited.
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text inside hidden
        // containers is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are visited in child-index order, so the printed order follows the layout order
        // of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
