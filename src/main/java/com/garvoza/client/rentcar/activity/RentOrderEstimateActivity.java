/*
 * Lets the user rate a rental order with stars and a text comment, then closes itself and the
 * order-details screen once the rating succeeds. The order id comes from the launching intent.
 * Tapping the ensure button passes the id, the star mark and the text to the presenter's rate
 * method. The presenter reports back through showLoading, dismissLoading, showMsg and rateSucceed.
 */
package com.garvoza.client.rentcar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.contract.RentEstimateContract;
import com.garvoza.client.rentcar.model.RentEstimateModelImp;
import com.garvoza.client.rentcar.presenter.RentEstimatePresenter;

public class RentOrderEstimateActivity extends MVPActivity<RentEstimatePresenter, RentEstimateModelImp> implements RentEstimateContract.RentEstimateView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.rating)
    RatingBar ratingBar;
    @BindView(R2.id.et_content)
    EditText etContent;

    /**
     * Taken from the "rent_order_id" intent extra and set to 0 when the extra is absent; it is
     * sent as is with the rating.
     */
    private long orderId;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_order_estimate));
        // The rating starts at five stars, so tapping ensure without touching the bar submits 5.0.
        ratingBar.setStarMark(5.0f);
        orderId = getIntent().getLongExtra("rent_order_id", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void rateSucceed() {
        MToast.showToast(this, getString(R.string.rent_evaluate_success));
        // The app's ActivityManager is asked to finish the details screen as well, so the user
        // does not go back to the order that was just rated.
        ActivityManager.getInstance().finishActivity(RentOrderDetailsActivity.class);
        finish();
    }

    @OnClick(R2.id.ensure)
    void rate() {
        // Reads the star mark and the comment text at click time; an empty comment is passed as an
        // empty string.
        mPresenter.rate(orderId, ratingBar.getStarMark(), etContent.getText().toString());
    }

}
