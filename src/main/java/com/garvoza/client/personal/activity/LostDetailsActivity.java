/*
 * Shows one lost item passed in the intent under "lost_data". initOnCreate reads the parcelable
 * and calls setLost. setLost first colors the last character of both title labels red. When an
 * item is present, it then fills the goods, phone and description texts and shows the item's
 * pictures in a three-column grid.
 */
package com.garvoza.client.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.LostDetailsAdapter;
import com.garvoza.client.personal.entry.Lost;

public class LostDetailsActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.goods)
    TextView tvGoods;
    @BindView(R2.id.phoneNum)
    TextView tvPhone;
    @BindView(R2.id.description)
    TextView tvDescription;
    @BindView(R2.id.rv)
    RecyclerView rv;
    @BindView(R2.id.goodsTitle)
    TextView goodsTitle;
    @BindView(R2.id.phoneNumTitle)
    TextView phoneNumTitle;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar,"失物详情");
        // Null when the extra is absent. setLost then leaves the fields as the layout defines
        // them.
        Lost lost = getIntent().getParcelableExtra("lost_data");
        setLost(lost);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_lost_details;
    }

    private void setLost(Lost lost) {
        // Runs before the null check, so the titles are colored even when no item was passed.
        setColorSpans(goodsTitle,phoneNumTitle);
        if (lost == null) {
            return;
        }
        tvGoods.setText(lost.restsTitle);
        tvPhone.setText(lost.restsPhone);
        tvDescription.setText(lost.restsDetail);
        // Pictures are laid out three per row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives restsPicture as the item holds it.
        LostDetailsAdapter adapter=new LostDetailsAdapter(this,lost.restsPicture);
        rv.setAdapter(adapter);
    }

    private void setColorSpans(TextView... views) {
        for (TextView tv : views) {
            setColorSpan(tv);
        }
    }

    /**
     * Recolors only the last character of the label. A null view or empty text is skipped.
     */
    private void setColorSpan(TextView tv) {
        if (null == tv) {
            return;
        }
        String content = tv.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableString styledText = new SpannableString(content);
        // Example: for text of length 6 the span covers index 5 up to 6, which is the last
        // character only.
        styledText.setSpan(new ForegroundColorSpan(Color.RED),
                content.length() - 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);
    }
}
