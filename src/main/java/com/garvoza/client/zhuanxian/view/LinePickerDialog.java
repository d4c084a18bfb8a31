package com.garvoza.client.zhuanxian.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a line end (city and station). For a start: every end of every line, the given one
 * checked. For a destination: the other ends of the lines that have the given start at either end.
 */
public class LinePickerDialog {

    private final Context context;
    private final ArrayList<CityLine> lines;
    private final List<String[]> places = new ArrayList<>();
    private boolean pickEnd;
    private int checked = -1;
    private OnChoiceCityListener listener;

    public LinePickerDialog(Context context, ArrayList<CityLine> lines) {
        this.context = context;
        this.lines = lines;
    }

    /**
     * @param city    the current start city
     * @param address the current start station
     * @param pickEnd choose the destination from that start, else a new start
     */
    public LinePickerDialog init(String city, String address, boolean pickEnd) {
        this.pickEnd = pickEnd;
        places.clear();
        checked = -1;
        for (CityLine line : lines) {
            boolean fromStart = TextUtils.equals(line.startCity, city) && TextUtils.equals(line.startAddress, address);
            boolean fromEnd = TextUtils.equals(line.endCity, city) && TextUtils.equals(line.endAddress, address);
            if (!pickEnd || fromStart) add(line.endCity, line.endAddress);
            if (!pickEnd || fromEnd) add(line.startCity, line.startAddress);
        }
        if (!pickEnd) {
            for (int i = 0; i < places.size(); i++) {
                if (TextUtils.equals(places.get(i)[0], city) && TextUtils.equals(places.get(i)[1], address)) checked = i;
            }
        }
        return this;
    }

    private void add(String city, String address) {
        for (String[] place : places) {
            if (TextUtils.equals(place[0], city) && TextUtils.equals(place[1], address)) return;
        }
        places.add(new String[]{city, address});
    }

    public LinePickerDialog setOnCheckListener(OnChoiceCityListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        String[] items = new String[places.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = places.get(i)[0] + " " + places.get(i)[1];
        }
        new AlertDialog.Builder(context)
                .setTitle(pickEnd ? R.string.zx_choose_end : R.string.zx_choose_start)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.OnChoiceCity(places.get(which)[0], places.get(which)[1]);
                    }
                })
                .show();
    }

    public interface OnChoiceCityListener {
        void OnChoiceCity(String city, String addr);
    }
}
