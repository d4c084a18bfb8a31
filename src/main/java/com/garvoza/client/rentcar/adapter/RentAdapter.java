/*
 * Pages one view per charged day of a rental between startTime and endTime, both in milliseconds.
 * The page count comes from RentUtils.getRentPassDay, and each page is a text view built in
 * instantiateItem and removed again in destroyItem.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.utils.RentUtils;

/**
 * The daily prices of a rental, four days a page: each charged day (a started 24 hours from
 * pickup) with its date, weekday, the hours it covers (in units of hourSeconds) and the car's price.
 */
public class RentAdapter extends PagerAdapter {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final int hourSeconds;
    private final long startTime;
    private final long endTime;
    private final RentCar car;

    public RentAdapter(int hourSeconds, long startTime, long endTime, RentCar car) {
        this.hourSeconds = hourSeconds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.car = car;
    }

    @Override
    public int getCount() {
        // With no car there are no pages, so instantiateItem never reads car.rent from a null car.
        return car == null ? 0 : RentUtils.getRentPassDay(startTime, endTime);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a quarter of the pager width.
        return 0.25f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView day = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.rent_item_day, container, false);
        long from = startTime + position * DAY;
        // The hours are the day's span, capped at one day, converted to seconds and divided by
        // hourSeconds, rounding up. With hourSeconds 3600, a last day of 5,400,000 ms gives (5400
        // + 3599) / 3600 = 2, and a full day gives 24.
        long hours = (Math.min(DAY, endTime - from) / 1000 + hourSeconds - 1) / hourSeconds;
        day.setText(CommonUtil.dateFormat(from, "MM-dd") + " " + RentUtils.getWeekDay(from) + "\n" + hours + "h $"
                + CommonUtil.d2s(car.rent, "0.00"));
        container.addView(day);
        return day;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
