/*
 * Shows a screen with three tabs that swap fragments inside one FrameLayout, plus a search button
 * and a back button. Each tab's fragment is created by reflection from a fully qualified class
 * name, cached in its own field, and then shown or added. mFragment always tracks the fragment
 * currently visible, and switchFragment hides it before showing the next one. When the activity is
 * recreated, the existing fragments are found again by tag and hidden, and the first tab is shown.
 * A search launches another screen for a result, and a Site that comes back with nonzero
 * coordinates is passed on to this activity's caller.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.utils.LogUtil;

public class SiteActivity extends GeneralActivity {

    /**
     * Used only as the log tag when the first fragment cannot be created.
     */
    private static final String TAG = "SiteActivity";
    /**
     * Request code for the search screen. onActivityResult handles only this code.
     */
    private static final int RQ_SITE = 1;
    /**
     * mFragment is the fragment currently on screen. The other three fields stay null until their
     * tab is first created or found again after recreation.
     */
    private BaseFragment mFragment, hotAdressFragment, myAdressFragment, historyFragment;
    /**
     * These class names double as fragment tags. Fragments are added under getClass().getName(),
     * which equals these strings because each fragment is created from them by Class.forName, so
     * findFragmentByTag can find them again.
     */
    private static final String HotAdressFragmentName = "com.garvoza.client.zhuanche.fragment.HotAdressFragment";
    private static final String MyAdressFragmentName = "com.garvoza.client.zhuanche.fragment.MyAdressFragment";
    private static final String HistoryFragmentName = "com.garvoza.client.zhuanche.fragment.HistoryFragment";
    @BindView(R2.id.tv_search)
    TextView tvSearch;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_shangquan)
    TextView tvShangquan;
    @BindView(R2.id.tv_my_adress)
    TextView tvMyAdress;
    @BindView(R2.id.tv_old_adress)
    TextView tvOldAdress;
    @BindView(R2.id.framlayout)
    FrameLayout framlayout;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Runs all setup through initView. The saved-state bundle decides whether existing
        // fragments are reused.
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
        // After recreation the FragmentManager has already restored the fragments. Without this
        // lookup, new instances would be added on top of the restored ones.
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            hotAdressFragment = (BaseFragment) manager.findFragmentByTag(HotAdressFragmentName);
            myAdressFragment = (BaseFragment) manager.findFragmentByTag(MyAdressFragmentName);
            historyFragment = (BaseFragment) manager.findFragmentByTag(HistoryFragmentName);

            // Hides every restored tab so that only the fragment shown below ends up visible. Tabs
            // that were never created are null and are skipped.
            FragmentTransaction transaction = manager.beginTransaction();
            BaseFragment[] fragments = {hotAdressFragment, myAdressFragment, historyFragment};
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
        }
        // On a fresh start, or if this tab was never created before recreation, a new instance is
        // made. It may still be null if reflection fails.
        if (hotAdressFragment == null) {
            hotAdressFragment = getFragment(HotAdressFragmentName);
        }
        // mFragment is set before showFirstFragment runs. An already-added fragment is therefore
        // hidden and shown as the same instance, and a new one is only added.
        mFragment = hotAdressFragment;
        showFirstFragment(mFragment);
    }

    private void showFirstFragment(BaseFragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                ft.hide(mFragment).show(fragment);
            } else {
                // A new fragment is added under its class name as the tag, which is the lookup key
                // used after recreation.
                ft.add(R.id.framlayout, fragment, fragment.getClass().getName());
            }
            ft.commit();
            mFragment = fragment;
        } else {
            // Reached when reflection failed. No fragment is shown and mFragment stays null, so
            // later switchFragment calls return early.
            LogUtil.e(TAG, "sorry,first fragment is null");
        }
    }

    /**
     * Returns a new instance of the named fragment class, or null for a null or empty name or when
     * the class cannot be loaded or instantiated. The exception is printed and not rethrown.
     */
    private BaseFragment getFragment(String className) {
        if (TextUtils.isEmpty(className)) return null;

        try {
            // Needs a public no-argument constructor on the named class.
            return (BaseFragment) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void switchFragment(BaseFragment to) {
        // Does nothing when there is no current fragment or the target could not be created, so
        // the visible tab stays as it was.
        if (mFragment == null || to == null) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments created earlier are only hidden and shown again, which keeps their state. The
        // first switch to a tab adds it under its class-name tag.
        if (to.isAdded()) {
            ft.hide(mFragment).show(to);
        } else {
            ft.hide(mFragment).add(R.id.framlayout, to, to.getClass().getName());
        }
        ft.commit();
        // Updated only after the commit is scheduled, so the next switch hides this fragment.
        mFragment = to;
    }

    @OnClick(R2.id.tv_shangquan)
    void ClickShangquan() {
        // Highlights this tab and resets the other two to black text with no background. Each tab
        // handler repeats this pattern for its own tab.
        tvShangquan.setTextColor(getResources().getColor(R.color.white));
        tvShangquan.setBackgroundResource(R.drawable.btn_9dp_5dccc5_bg);
        tvMyAdress.setTextColor(getResources().getColor(R.color.black));
        tvMyAdress.setBackground(null);
        tvOldAdress.setTextColor(getResources().getColor(R.color.black));
        tvOldAdress.setBackground(null);

        // Creates the fragment lazily on the first click and reuses the cached instance
        // afterwards.
        if (hotAdressFragment == null) {
            hotAdressFragment = getFragment(HotAdressFragmentName);
        }
        switchFragment(hotAdressFragment);
    }

    @OnClick(R2.id.tv_my_adress)
    void ClickMyAdress() {
        tvShangquan.setTextColor(getResources().getColor(R.color.black));
        tvShangquan.setBackground(null);
        tvMyAdress.setTextColor(getResources().getColor(R.color.white));
        tvMyAdress.setBackgroundResource(R.drawable.btn_9dp_5dccc5_bg);
        tvOldAdress.setTextColor(getResources().getColor(R.color.black));
        tvOldAdress.setBackground(null);
        if (myAdressFragment == null) {
            myAdressFragment = getFragment(MyAdressFragmentName);
        }
        switchFragment(myAdressFragment);
    }

    @OnClick(R2.id.tv_old_adress)
    void ClickOldAdress() {
        tvShangquan.setTextColor(getResources().getColor(R.color.black));
        tvShangquan.setBackground(null);
        tvMyAdress.setTextColor(getResources().getColor(R.color.black));
        tvMyAdress.setBackground(null);
        tvOldAdress.setTextColor(getResources().getColor(R.color.white));
        tvOldAdress.setBackgroundResource(R.drawable.btn_9dp_5dccc5_bg);
        if (historyFragment == null) {
            historyFragment = getFragment(HistoryFragmentName);
        }
        switchFragment(historyFragment);
    }

    @OnClick(R2.id.tv_search)
    void ClickSearch() {
        // Forwards the keyword this activity was started with, which may be null, to the search
        // screen under the same extra key. The result comes back under RQ_SITE.
        startActivityForResult(new Intent(this, ChioceSiteNoMapActivty.class).putExtra(ChoiceSiteActivity.SEARCH_KEYWORD,
                getIntent().getStringExtra(ChoiceSiteActivity.SEARCH_KEYWORD)), RQ_SITE);
    }

    @OnClick(R2.id.iv_back)
    void setIvBack() {
        // Closes the screen, running the exit transition when the platform supports it.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_site;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or an empty result leaves this screen open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == RQ_SITE) {
            // The key must match the one the search screen writes. UsualSiteActivity below uses
            // the same key.
            Site site = data.getParcelableExtra("this is site flag");
            // A site whose latitude or longitude is exactly 0 is not passed on. For example,
            // latitude 31.2 with longitude 0 sets no result, but the screen still closes.
            if (site != null && site.latitude != 0 && site.longitude != 0) {
                Intent intent = new Intent();
                intent.putExtra("this is site flag", site);
                setResult(RESULT_OK, intent);
            }
            // Finishes for every OK result with data under RQ_SITE, whether or not a site was
            // passed on.
            finish();
        }
    }
}
