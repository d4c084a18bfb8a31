/*
 * Keeps the live activities in creation order, with the newest at the top, and lets any module
 * check for or finish them by class, by relative name or by position. App fills the list through
 * the package-private add and remove methods on each create and destroy. Every finish method takes
 * the matching entries out of the list before calling finish, so the later onDestroy removal finds
 * nothing to remove. One shared instance is created on first use by the holder class.
 */
package com.garvoza.client.lib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理。App 在 Activity 创建时加入、销毁时移除，最后创建的在栈顶。
 * 名称参数是 Activity.getLocalClassName()，即相对包名 com.garvoza.client 的类名，
 * 例如 "base.activity.MapActivity"。
 */
public class ActivityManager {

    /**
     * Oldest first, with the top at index size-1. The same class may appear more than once when it
     * has been started several times.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance() call.
     */
    private static class SingletonHolder {
        private static final ActivityManager INSTANCE = new ActivityManager();
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        // Removes the first entry equal to this activity; an activity not in the list is ignored.
        activities.remove(activity);
    }

    /**
     * 栈中是否有该名称的 Activity
     */
    public boolean existActivity(String localClassName) {
        for (Activity activity : activities) {
            if (activity.getLocalClassName().equals(localClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity of the class. Finished activities leave the stack at once, so the
     * next lookup no longer sees them even before they are destroyed.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class equality, not instanceof, so subclasses of cls keep running.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // loop is still walking the list.
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void finishActivity(String localClassName) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getLocalClassName().equals(localClassName)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // The copy is taken and the list cleared before any finish call, so the loop cannot be
        // disturbed by later removals and the list is already empty afterwards.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    public void finishTopActivity() {
        if (!activities.isEmpty()) {
            // remove(int) returns the entry it removes, and that entry is finished; an empty list
            // does nothing.
            activities.remove(activities.size() - 1).finish();
        }
    }

    /**
     * 栈顶 Activity 的名称，栈空时为 null
     */
    public String getTopLocalClassName() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1).getLocalClassName();
    }
}
