package com.garvoza.client.rentcar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;
import com.garvoza.client.rentcar.utils.RentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单: the car, times, days, places and how the car is taken and returned; the optional
 * services are switched on and off, and the total follows; the pay type switches between full
 * payment and the car's proportion ahead. Ensure opens the fee details with the chosen services.
 */
public class ConfirmOrderActivity extends GeneralActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_switch)
    RecyclerView rvSwitch;
    @BindView(R.id.car_name)
    TextView tvCarName;
    @BindView(R.id.car_type)
    TextView tvCarType;
    @BindView(R.id.zuche_start_time)
    TextView tvStartTime;
    @BindView(R.id.zuche_start_time2)
    TextView tvStartTime2;
    @BindView(R.id.zuche_end_time)
    TextView tvEndTime;
    @BindView(R.id.zuche_end_time2)
    TextView tvEndTime2;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.qu_type)
    TextView quType;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.huan_type)
    TextView huanType;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.imv_car)
    ImageView imvCar;

    /**
     * The optional services switched on.
     */
    private final ArrayList<RentFee> chosen = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_confirm_order;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_confirm_order));
        RentData data = RentData.getInstance();
        RentCar car = data.car;
        tvCarName.setText(car.brandName + car.name);
        tvCarType.setText(car.transmission + "|" + car.displacement + "|" + car.seat + "座");
        Glide.with(this).load(RentUtils.getRentFirstPhoto(car.photos)).placeholder(R.mipmap.rent_default_car)
                .dontAnimate().into(imvCar);
        tvStartTime.setText(CommonUtil.dateFormat(data.bookTime, "MM-dd"));
        tvStartTime2.setText(RentUtils.getWeekDay(data.bookTime) + " " + CommonUtil.dateFormat(data.bookTime, "HH:mm"));
        tvEndTime.setText(CommonUtil.dateFormat(data.backTime, "MM-dd"));
        tvEndTime2.setText(RentUtils.getWeekDay(data.backTime) + " " + CommonUtil.dateFormat(data.backTime, "HH:mm"));
        tvPass.setText(RentUtils.getPassDay(this, data.bookTime, data.backTime));
        quType.setText(data.isBookStore() ? R.string.rent_take_store : R.string.rent_take_door);
        tvStartAddress.setText(data.isBookStore() ? data.getBookStore().shopName : data.getBookSite().name);
        huanType.setText(data.isBackStore() ? R.string.rent_back_store : R.string.rent_back_door);
        tvEndAddress.setText(data.isBackStore() ? data.getBackStore().shopName : data.getBackSite().name);

        rvSwitch.setLayoutManager(new LinearLayoutManager(this));
        rvSwitch.setAdapter(new SwitchAdapter(data.config.fees));
        showPayType();
        showTotal();
    }

    private void showTotal() {
        RentData.getInstance().setFees(chosen);
        RentData.getInstance().setAllFee();
        tvTotalMoney.setText("$" + CommonUtil.d2s(RentData.getInstance().totalFee, "0.00"));
    }

    private void showPayType() {
        RentData data = RentData.getInstance();
        tvPayType.setText(data.payType == 2 ? getString(R.string.rent_pay_pre, CommonUtil.d2s(data.car.proportion))
                : getString(R.string.rent_pay_full));
    }

    @OnClick(R.id.ll_type)
    void switchPayType() {
        RentData data = RentData.getInstance();
        data.payType = data.payType == 2 ? 1 : 2;
        showPayType();
    }

    @OnClick(R.id.ensure)
    void toFeeDetails() {
        Intent intent = new Intent(this, FeeDetailsActivity.class);
        intent.putParcelableArrayListExtra("fees", chosen);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.rent_menu_real_name, 0, R.string.rent_real_name).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rent_menu_real_name) {
            startActivity(new Intent(this, RealNameActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The optional services, each with its price and a switch.
     */
    private class SwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<RentFee> fees;

        SwitchAdapter(List<RentFee> fees) {
            this.fees = fees == null ? new ArrayList<RentFee>() : fees;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rent_item_switch, parent, false)) {
            };
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RentFee fee = fees.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_name)).setText(fee.name);
            boolean daily = fee.tag == 2 || fee.tag == 3 || fee.tag == 4;
            ((TextView) view.findViewById(R.id.tv_money)).setText("$" + CommonUtil.d2s(fee.itemMoney, "0.00")
                    + (daily ? "/" + getString(R.string.rent_day) : ""));
            SwitchButton button = (SwitchButton) view.findViewById(R.id.sb);
            button.setOnCheckedChangeListener(null);
            button.setChecked(chosen.contains(fee));
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    chosen.remove(fee);
                    if (isChecked) {
                        chosen.add(fee);
                    }
                    showTotal();
                }
            });
        }

        @Override
        public int getItemCount() {
            return fees.size();
        }
    }
}
