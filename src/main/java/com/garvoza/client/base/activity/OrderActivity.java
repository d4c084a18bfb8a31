package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.behavior.OrdersBehavior;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.util.EMUtil;

/**
 * My orders: hosts the order list fragment of the service named by the extra
 * "this_is_service_flag", or with none, a tab for each service the company runs. The fragment is
 * loaded by class name, as MapActivity loads its tabs, so an unknown service or a module not in
 * the build shows no list.
 */
@Route(path = "/base/OrderActivity")
public class OrderActivity extends GeneralActivity {

    private static String fragmentName(String flag) {
        if (flag == null) {
            return null;
        }
        switch (flag) {
            case "service_daijia":
                return "com.garvoza.client.daijia.fragment.OrderDJFragment";
            case "service_zhuanche":
                return "com.garvoza.client.zhuanche.fragment.OrderZCFragment";
            case "service_huoyun":
                return "com.garvoza.client.freight.fragment.OrderHYFragment";
            case "service_zhuanxian":
                return "com.garvoza.client.zhuanxian.fragment.OrderZXFragment";
            case "service_paotui":
                return "com.garvoza.client.paotui.fragment.OrderPTFragment";
            case "service_zuche":
                return "com.garvoza.client.rentcar.fragmnet.RentOrderManage";
            default:
                return null;
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.my_orders));
        String flag = getIntent().getStringExtra("this_is_service_flag");
        if (flag == null) {
            // Opened with no service (the personal centre): a tab for each service that has an
            // order list, in the home screen's order. A single one needs no tab bar.
            TabLayout tabs = (TabLayout) findViewById(R.id.order_tab);
            for (EmService service : EMUtil.getServices(this)) {
                if (fragmentName(service.serviceTag) != null) {
                    tabs.addTab(tabs.newTab().setText(service.serviceName).setTag(service.serviceTag));
                }
            }
            if (tabs.getTabCount() == 0) {
                return;
            }
            tabs.setVisibility(tabs.getTabCount() > 1 ? View.VISIBLE : View.GONE);
            flag = (String) tabs.getTabAt(0).getTag();
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    show((String) tab.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
        show(flag);
    }

    /**
     * Shows the service's order list and hides the others. The list is added under the service's
     * tag the first time; after a restore the fragment manager has put it back already.
     */
    private void show(String service) {
        String name = fragmentName(service);
        if (name == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(service);
        for (Fragment other : fm.getFragments()) {
            if (other != null && other != fragment) {
                ft.hide(other);
            }
        }
        try {
            if (fragment == null) {
                ft.add(R.id.order_content, (Fragment) Class.forName(name).newInstance(), service);
            } else {
                ft.show(fragment);
            }
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back from an order's screen (running, pay, cancel...), the list shown shows its new state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrdersBehavior && !fragment.isHidden()) {
                ((OrdersBehavior) fragment).refreshOrders();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }
}
