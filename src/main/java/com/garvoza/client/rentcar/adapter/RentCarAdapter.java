/*
 * Lists rentable cars, each row showing name, specs, daily rent, insurance and deposit text, a
 * first photo, and a price calendar that can be expanded. Click handling keeps one row's calendar
 * open at a time. Each car's isOpen flag holds that row's state, and lastPosition remembers the
 * open row. A tap on a row's price toggle closes the previous row through notifyItemChanged before
 * opening the new one. Tapping the row body reports the car and its position to the registered
 * listener.
 */
package com.garvoza.client.rentcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.utils.RentUtils;

import java.util.List;

public class RentCarAdapter extends BaseMoreAdapter {

    private static final String TAG = "RentCarAdapter";
    private Context context;
    /**
     * Rental start and end times, passed unchanged into every calendar pager adapter that a row
     * creates.
     */
    private long startTime,endTime;
    /**
     * Stays 0 when RentData has no config at construction time, and is then shown as 0.00 per day.
     */
    private double basicPremium;
    /**
     * -1 means no row is open; otherwise the row to close when another opens.
     */
    private int lastPosition = -1;
    private OnRentCarListener listener;

    public RentCarAdapter(Context context,long startTime,long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.context = context;
        if (RentData.getInstance().config != null) {
            basicPremium = RentData.getInstance().config.basicPremium;
        }else {
            LogUtil.e(TAG, "config is null");
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rent_item_car_type,parent,false);
        RentCarHolder holder = new RentCarHolder(view);
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {

        RentCarHolder rentHolder = (RentCarHolder) holder;
        // bind runs first so that the holder's stored position and calendar visibility match this
        // row before its texts are filled.
        rentHolder.bind(position);
        RentCar car = (RentCar) mList.get(position);
        rentHolder.tvCarName.setText(car.brandName+car.name);
        rentHolder.tvType.setText(car.transmission+"|"+car.displacement+"|"+car.seat+"座");
        rentHolder.tvPrice.setText("$ "+ CommonUtil.d2s(car.rent,"0.00"));
        rentHolder.tvInsurance.setText("基本保险费:"+ CommonUtil.d2s(basicPremium,"0.00") + "/天 预授权$" + CommonUtil.d2s(car.pregrant)+" 违约押金$"+ CommonUtil.d2s(car.illegalDeposit,"0.00"));
        // Glide shows the default car image while loading, and dontAnimate stops a fade when the
        // photo arrives in a reused row.
        Glide.with(context).load(RentUtils.getRentFirstPhoto(car.photos))
                .placeholder(R.mipmap.rent_default_car)
                .dontAnimate()
                .into(rentHolder.imvCar);
    }


    @Override
    public void setData(List list) {
        // New rows are all closed, so no old row is left to close.
        lastPosition = -1;
        super.setData(list);
    }

    public void setOnRentCarListener(OnRentCarListener listener) {
        this.listener = listener;
    }

    private class RentCarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Position of the row this holder last displayed; bind sets it and click handling uses it
         * to find the car.
         */
        private int mPosition;
        ImageView imvCar;
        TextView tvCarName,tvType,tvPrice,tvInsurance;
        View showRent,rentCalendar;
        ViewPager rentVp;
        View rlView;

        public RentCarHolder(View itemView) {
            super(itemView);
            imvCar = (ImageView) itemView.findViewById(R.id.imv_car);
            tvCarName = (TextView) itemView.findViewById(R.id.car_name);
            tvType = (TextView) itemView.findViewById(R.id.car_type);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvInsurance = (TextView) itemView.findViewById(R.id.tv_insurance);
            showRent = itemView.findViewById(R.id.show_rent_money);
            rentCalendar = itemView.findViewById(R.id.rent_calendar);
            rentVp = (ViewPager) itemView.findViewById(R.id.rent_vp);
            rlView = itemView.findViewById(R.id.rl1);
            showRent.setOnClickListener(this);
            rlView.setOnClickListener(this);
        }

        public void bind(int position) {
            mPosition = position;
            RentCar car = (RentCar) mList.get(mPosition);
            // The calendar state comes from the model flag rather than the holder, so a recycled
            // holder shows the right state; a new pager adapter is built on each bind of an open
            // row.
            if (car.isOpen) {
                rentCalendar.setVisibility(View.VISIBLE);
                rentVp.setAdapter(new RentAdapter(3600,startTime,endTime,car));
            }else {
                rentCalendar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            RentCar car = (RentCar) mList.get(mPosition);
            int id = v.getId();
            if (id == R.id.show_rent_money) {
                if (car.isOpen) {// 点击已经打开的，直接关掉
                    rentCalendar.setVisibility(View.GONE);
                    lastPosition = -1;
                } else {// 点击未打开的，直接关掉上个打开的，并打开这个
                    // Clear the previously open row's model flag and rebind it, so whichever
                    // holder shows that row now hides its calendar.
                    if (lastPosition != -1) {
                        RentCar carTemp = (RentCar) mList.get(lastPosition);
                        carTemp.isOpen = false;
                        notifyItemChanged(lastPosition);
                    }
                    rentCalendar.setVisibility(View.VISIBLE);
                    rentVp.setAdapter(new RentAdapter(3600,startTime,endTime,car));
                    // Recording this row lets the next opening tap close it.
                    lastPosition = mPosition;
                }
                // The flag flips after both branches, so it ends up false in the close branch and
                // true in the open branch.
                car.isOpen = !car.isOpen;
            } else if (id == R.id.rl1 && listener != null) {
                listener.onRentCar(mPosition, car);
            }
        }
    }

    public interface OnRentCarListener {
        void onRentCar(int position,RentCar car);
    }
}
