/*
 * Shows a country-code picker as a full-width sheet at the bottom of the screen. onCreateView
 * inflates the layout and routes the six country rows and the cancel button to onClick. onClick
 * turns the tapped row into a dial code, a flag icon and a country key, passes them to the
 * registered listener, and then dismisses the dialog. The static helpers map a stored country key
 * or dial code back to its code or flag, so a caller can restore a selection without opening the
 * dialog. Null, empty or unknown keys default to the China entries, while an unknown dial code
 * defaults to the Canada flag.
 */
package com.garvoza.client.base.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garvoza.client.base.R;

/**
 * 国家码选择的底部Dialog
 */
public class CountryDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when it is unset, a tap only closes the dialog.
     */
    private OnStateCodeListener listener;

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so its layout can be adjusted here rather than in
        // onCreateView.
        Window window = getDialog().getWindow();
        if (window != null) {
            // Replacing the default dialog background with a transparent one leaves only the
            // inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity with full width pins the dialog to the screen's lower edge across its
            // whole width.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which happens
        // after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_country, container,false);

        view.findViewById(R.id.chinaSelect).setOnClickListener(this);
        view.findViewById(R.id.hongkongSelect).setOnClickListener(this);
        view.findViewById(R.id.macaoSelect).setOnClickListener(this);
        view.findViewById(R.id.australiaSelect).setOnClickListener(this);

        view.findViewById(R.id.buttonCancel).setOnClickListener(this);
        view.findViewById(R.id.canadaSelect).setOnClickListener(this);
        view.findViewById(R.id.americaSelect).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener, no result is reported and the dialog simply closes.
        if (listener == null) {
            this.dismiss();
            return;
        }

        // The cancel button matches no branch here, so it reaches dismiss without a callback.
        if (id == R.id.chinaSelect) {
            listener.getCode("+86", R.mipmap.flag_china, "china");
        } else if (id == R.id.hongkongSelect) {
            listener.getCode("+852", R.mipmap.flag_hongkong, "hongkong");
        } else if (id == R.id.macaoSelect) {
            listener.getCode("+853", R.mipmap.flag_macao, "macao");
        } else if (id == R.id.australiaSelect) {
            listener.getCode("+61", R.mipmap.flag_australia, "australia");
        } else if(id == R.id.canadaSelect){
            // Canada is sent as "+01" and America as "+1", so the two stay distinct for
            // getFlagByCode.
            listener.getCode("+01", R.mipmap.flag_canada, "canada");
        }else if(id == R.id.americaSelect){
            listener.getCode("+1", R.mipmap.flag_america, "america");
        }

        this.dismiss();
    }

    /**
     * Must be set before the user taps a row, or the choice is dropped.
     */
    public void setOnStateCodeListener(OnStateCodeListener listener) {
        this.listener = listener;
    }

    /**
     * 拿到国家码的回调
     */
    public interface OnStateCodeListener {
        /**
         * 返回结果
         *
         * @param flag   国家码
         * @param icon   国旗
         * @param index  选择的国家标识
         */
        void getCode(String flag, int icon, String index);
    }

    /**
     * 获取国家码
     *
     * @param index 国家标识
     * @return 对应的国家码
     */
    public static String getCountryCode(String index) {
        // Null or empty input falls back to the China code, the same as an unknown key.
        if (TextUtils.isEmpty(index)) {
            return "+86";
        }
        // Keys must match the strings onClick reports, such as "hongkong", exactly and in lower
        // case.
        switch (index) {
            case "china":
                return "+86";
            case "hongkong":
                return "+852";
            case "macao":
                return "+853";
            case "australia":
                return "+61";
            case "canada":
                return "+01";
            case "america":
                return "+1";
            default:
                return "+86";
        }
    }

    /**
     * 获取国家旗帜
     *
     * @param index 国家标识
     * @return 对应的旗帜
     */
    public static int getFlag(String index) {
        if (TextUtils.isEmpty(index)) {
            return R.mipmap.flag_china;
        }
        switch (index) {
            case "china":
                return R.mipmap.flag_china;
            case "hongkong":
                return R.mipmap.flag_hongkong;
            case "macao":
                return R.mipmap.flag_macao;
            case "australia":
                return R.mipmap.flag_australia;
            case "canada":
                return R.mipmap.flag_canada;
            case "america":
                return R.mipmap.flag_america;
            default:
                return R.mipmap.flag_china;
        }
    }

    /**
     * 根据国家码获取国旗
     *
     * @param code 国家码
     * @return 旗帜
     */
    public static int getFlagByCode(String code) {
        // Null or empty input gives the China flag, but a non-empty code that is not recognised
        // gives the Canada flag.
        if (TextUtils.isEmpty(code)) {
            return R.mipmap.flag_china;
        }
        switch (code) {
            case "+86":
                return R.mipmap.flag_china;
            case "+852":
                return R.mipmap.flag_hongkong;
            case "+853":
                return R.mipmap.flag_macao;
            case "+61":
                return R.mipmap.flag_australia;
            // "+01" and "+1" are matched as separate strings, which keeps Canada and America
            // apart.
            case "+01":
                return R.mipmap.flag_canada;
            case "+1":
                return R.mipmap.flag_america;
            default:
                return R.mipmap.flag_canada;
        }
    }
}
