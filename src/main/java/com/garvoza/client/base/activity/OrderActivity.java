package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.behavior.OrdersBehavior;

/**
 * My orders: hosts the order list fragment of the service named by the extra
 * "this_is_service_flag". The fragment is loaded by class name, as MapActivity loads its tabs, so
 * an unknown service or a module not in the build shows no list.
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
        String name = fragmentName(getIntent().getStringExtra("this_is_service_flag"));
        // After a restore the fragment manager has put the list back already.
        if (savedInstanceState != null || name == null) {
            return;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(name).newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.order_content, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back from an order's screen (running, pay, cancel...), the list shows its new state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.order_content);
        if (fragment instanceof OrdersBehavior) {
            ((OrdersBehavior) fragment).refreshOrders();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }
}
