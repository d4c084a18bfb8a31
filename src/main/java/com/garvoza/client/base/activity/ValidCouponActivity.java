/*
 * Shows a list of coupons passed in as JSON, marks the one at the given index as chosen, and hands
 * the chosen index back to the caller. The caller starts it for a result with the coupon_list and
 * coupon_index extras. Each exit path sets RESULT_OK, with coupon_index holding either a list
 * position or -1 from the toolbar action.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.ValidCouponAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.http.GsonUtil;

import java.util.List;

public class ValidCouponActivity extends GeneralActivity {
    public final static String COUPON_LIST = "coupon_list";
    public final static String COUPON_INDEX = "coupon_index";

    @BindView(R2.id.rv_coupon)
    RecyclerView rvCoupon;

    /**
     * Returns -1 as the chosen index, so the caller gets an explicit "no coupon" answer rather
     * than a cancelled result.
     */
    @OnClick(R2.id.toolbar_unuse)
    void unUse() {
        Intent intent = new Intent();
        intent.putExtra(COUPON_INDEX, -1);
        setResult(RESULT_OK, intent);
        finish();

    }

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.choice_coupon));
        String json = getIntent().getStringExtra(COUPON_LIST);
        // With no index extra, the first coupon counts as preselected.
        int index = getIntent().getIntExtra(COUPON_INDEX, 0);
        List<Coupon2> coupon2s = GsonUtil.parseToList(json, Coupon2[].class);
        // Out-of-range indices mark nothing: with three coupons, index 2 selects the third, while
        // -1 or 3 leave all unselected.
        if (null != coupon2s && !coupon2s.isEmpty() && index >= 0 && index < coupon2s.size()) {
            coupon2s.get(index).selected = true;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCoupon.setLayoutManager(layoutManager);
        // A null list is passed on as is; the adapter then reports zero items.
        final ValidCouponAdapter adapter = new ValidCouponAdapter(coupon2s);
        adapter.setCouponClickListener(new ValidCouponAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(int position) {
                Intent intent = new Intent();
                intent.putExtra(COUPON_INDEX, position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvCoupon.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_valid_coupon;
    }
}
