/*
 * Shows vehicle types where a chosen type has a carNumber above zero, and computes counts and
 * fares from those choices. A tap on an unchosen row clears the row remembered in lastIndex, sets
 * the tapped type's carNumber to 1, tells the listener and redraws every row. The query methods
 * read carNumber and the coupon fields of each CarTypeBean. The discount arithmetic itself is done
 * by EMUtil.subMoney.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.CarTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ZCCarAdapter extends RecyclerView.Adapter {

    private List<CarTypeBean> mList;
    private Context context;
    private OnNumberChangeListener listener;
    /**
     * Position of the last chosen row; it starts at 0, so the first tap also resets row 0's
     * carNumber and couponType even if row 0 was never chosen.
     */
    private int lastIndex;

    public ZCCarAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current data kept; otherwise the entries are copied by
     * reference, so taps change carNumber on the caller's CarTypeBean objects too.
     */
    public void setData(List<CarTypeBean> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_item_car, parent, false);
        ZCHolder holder = new ZCHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZCHolder viewHolder = (ZCHolder) holder;
        final CarTypeBean car = mList.get(position);
        String imgUrl;
        // A positive carNumber marks a chosen type: it gets the checked image and orange text
        // (255,94,14), while the others get the plain image and dark text.
        if (car.carNumber > 0) {
            imgUrl = car.getCheckedImg();
            viewHolder.tvType.setTextColor(Color.rgb(255,94,14));
        } else {
            imgUrl = car.getImg();
            viewHolder.tvType.setTextColor(Color.rgb(25,25,25));
        }
        viewHolder.tvType.setText(car.typeName);

        // The placeholder shows until the image loads, and dontAnimate turns off Glide's
        // transition so the image change on selection is immediate.
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.zc_default_car).dontAnimate().into(viewHolder.carImv);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row that is already chosen does nothing, because isCanChangeNumber
                // requires carNumber <= 0.
                if (isCanChangeNumber(viewHolder, car)) {
                    changeNumber(viewHolder, car);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null? 0 : mList.size();
    }

    private boolean isCanChangeNumber(ZCHolder holder, CarTypeBean car) {
        return mList != null && !mList.isEmpty() && holder != null && car != null && car.carNumber <= 0;
    }

    private void changeNumber(ZCHolder holder, CarTypeBean car) {
        // The range check skips the reset when lastIndex is out of bounds, for example -1 if the
        // holder had no adapter position at the last tap.
        if (lastIndex >= 0 && lastIndex < mList.size()) {
            CarTypeBean lastCar = mList.get(lastIndex);
            if (lastCar != null) {
                lastCar.carNumber = 0;
                // couponType -2 is written whenever a choice is cleared; getNoCouponCar treats any
                // value other than 0 or 1 as having no coupon.
                lastCar.couponType = -2;
            }
        }
        car.carNumber = 1;
        // Reads the holder's current adapter position instead of the bound one, so the stored
        // index follows the row even if items moved since the bind.
        lastIndex = holder.getAdapterPosition();
        if (listener != null) {
            listener.onNumberChange(car);
        }
        // All rows are redrawn so both the old and the new choice switch image and text colour.
        notifyDataSetChanged();
    }

    /******************************* 数据处理 start *******************************/
        /**
         * 数量变化监听器
         */
        public interface OnNumberChangeListener {
            void onNumberChange(CarTypeBean car);
        }
        public void setOnNumberChangeListener(OnNumberChangeListener listener) {
            this.listener = listener;
        }

        /**
         * 获取所有车型
         *
         * @return 所有车型
         */
        public List<CarTypeBean> getAllCar() {
            return mList;
        }

        /**
         * Returns the first chosen type whose couponType is neither 0 nor 1; returns null if no
         * type is chosen or every chosen type has 0 or 1.
         */
        public CarTypeBean getNoCouponCar() {
            if (mList == null || mList.isEmpty()) return null;
            for (CarTypeBean car : mList) {
                if (car.carNumber <= 0) continue;
                if (car.couponType != 0 && car.couponType != 1) return car;
            }
            return null;
        }
        /**
         * Asks only the first entry, passing the checked id; returns -1 when the list is empty or
         * that entry is null.
         */
        public long queryServiceTypeId(String checkedVehicleTypeId) {
            if (mList == null || mList.isEmpty()) return -1L;
            CarTypeBean car = mList.get(0);
            if (car == null) return -1L;
            return car.getServiceTypeId(checkedVehicleTypeId);
        }
        /**
         * 获取车辆总数量
         *
         * @return 车辆总数
         */
        public int getCarCount() {
            if (mList == null || mList.isEmpty()) return 0;
            int count = 0;
            for (CarTypeBean car : mList) {
                // Adds every row's carNumber, so unchosen rows with carNumber 0 add nothing.
                count += car.carNumber;
            }
            return count;
        }
        /**
         * 获取优惠之后费用
         *
         * @return 优惠后费用
         */
        public double getTotalMoney() {
            if (mList == null) return 0;
            double money = 0;
            double subMoney;
            for (CarTypeBean car : mList) {
                if(car.carNumber <= 0) continue;
                subMoney = EMUtil.subMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                // For each chosen type this adds count times unit price minus the discount; for
                // example, one car at 30.0 with a 5.0 discount adds 25.0.
                money += car.carNumber * car.money - subMoney;
            }
            return money;
    }
    /**
     * 获取优惠值
     *
     * @return 优惠值
     */
    public double getsubMoney() {
        if (mList == null) return 0;
        double subMoney = 0;
        for (CarTypeBean car : mList) {
            if(car.carNumber <= 0) continue;
            // Uses the same discount as getTotalMoney, so getTotalMoney plus this value equals the
            // full price of the chosen types.
            subMoney += EMUtil.subMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
        }
        return subMoney;
    }
    /******************************* 数据处理 end *******************************/


    private class ZCHolder extends RecyclerView.ViewHolder {

        private ImageView carImv;
        private TextView tvType;
        private View itemView;

        /**
         * The image and type views are looked up once per holder, so each bind only sets text,
         * colour, image and listener.
         */
        ZCHolder(View itemView) {
            super(itemView);
            carImv = (ImageView) itemView.findViewById(R.id.car_img);
            tvType = (TextView) itemView.findViewById(R.id.car_type);
            this.itemView = itemView;
        }
    }
}
