/*
 * Lets the user fill in and submit a lost-item notice, either a new one or an edit of one passed
 * in the launching intent under "lost_data". initOnCreate builds the three-column image grid and
 * its adapter first, then setLost fills the form and sets isModify, so publish later knows whether
 * to call updateLost with lostId or publish. publish checks the text fields and parses the amount
 * before handing everything, plus the adapter's image paths, to the presenter. The presenter
 * reports back through setLoading, showMsg and uploadSucceed, and images picked via choicePic come
 * back through onActivityResult into the adapter.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.PublishAdapter;
import com.garvoza.client.personal.contract.PublishLostContract;
import com.garvoza.client.personal.entry.Lost;
import com.garvoza.client.personal.model.PublishLostModel;
import com.garvoza.client.personal.presenter.PublishLostPresenter;

import me.iwf.photopicker.PhotoPicker;

public class PublishLostActivity extends MVPActivity<PublishLostPresenter, PublishLostModel> implements PublishLostContract.PLCView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.goods)
    EditText etGoods;
    @BindView(R2.id.phoneNum)
    EditText etPhone;
    @BindView(R2.id.money)
    EditText etMoney;
    @BindView(R2.id.description)
    EditText etDescription;
    @BindView(R2.id.rv)
    RecyclerView rv;
    @BindView(R2.id.goodsTitle)
    TextView goodsTitle;
    @BindView(R2.id.phoneNumTitle)
    TextView phoneNumTitle;
    @BindView(R2.id.moneyTitle)
    TextView moneyTitle;

    @OnClick(R2.id.myPublish)
    void toMyPublish() {
        startActivity(new Intent(this, PublishRecordActivity.class));
    }

    @OnClick(R2.id.commit)
    void publish() {
        // Checks run in the order title, phone, amount, so only the first empty field is reported;
        // the description may be left empty.
        String goods = etGoods.getText().toString();
        String phone = etPhone.getText().toString();
        String money = etMoney.getText().toString();
        String description = etDescription.getText().toString();
        if (TextUtils.isEmpty(goods)) {
            showMsg("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showMsg("请输入电话号码");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            showMsg("请输入感谢金额");
            return;
        }
        double m;
        try {
            // Any text Double.parseDouble rejects, such as "12.5.1" or "abc", shows a message and
            // stops here; "12.5" becomes 12.5, and a signed value such as "-3" also parses and is
            // passed on as is.
            m = Double.parseDouble(money);
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("请输入正确的金额");
            return;
        }

        // isModify and lostId are only set by setLost, so an edit happens only when the activity
        // was started with a "lost_data" extra.
        if (isModify) {
            mPresenter.updateLost(lostId, goods, phone, m, description, adapter.getPaths());
        } else {
            mPresenter.publish(goods, phone, m, description, adapter.getPaths());
        }
    }

    @OnClick(R2.id.lost)
    void toLost() {
        startActivity(new Intent(this, LostAndFoundActivity.class));
        // finish() takes this form off the back stack, so pressing back from the list does not
        // return here.
        finish();
    }

    /**
     * Created on the first setLoading(true) and reused for later calls.
     */
    private LoadingDialog uploadDialog;
    private boolean isModify;//是否是修改发布寻物
    private long lostId;//修改的寻物启示的id
    private PublishAdapter adapter;//上传图片的适配器

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, "发布寻物启示");

        //必填项标题末字标红
        setColorSpans(goodsTitle, phoneNumTitle, moneyTitle);

        // Read here but applied by setLost only after the adapter exists, because setLost may call
        // adapter.setAllPic.
        Lost lost = getIntent().getParcelableExtra("lost_data");
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PublishAdapter(this);
        adapter.setAddClickListener(new PublishAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                choicePic();
            }
        });
        rv.setAdapter(adapter);

        setLost(lost);
    }

    /**
     * 标红显示必填项
     */
    private void setColorSpans(TextView... views) {
        for (TextView view : views) {
            setColorSpan(view);
        }
    }

    private void setColorSpan(TextView view) {
        if (view == null) {
            return;
        }

        String s = view.getText().toString();
        if (TextUtils.isEmpty(s)) {
            return;
        }

        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Colours only the last character: for a six-character title the span covers index 5 up to
        // 6. Null views and empty text return early above, which keeps the start index from going
        // negative.
        spannableString.setSpan(colorSpan, s.length() - 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * 设置修改寻物
     */
    private void setLost(Lost lost) {
        if (lost == null) {
            // A new notice pre-fills the stored "phone" preference; when it is null the field is
            // left empty.
            String phone = App.getMyPreferences().getString("phone", null);
            etPhone.setText(phone);
            return;
        }

        isModify = true;
        lostId = lost.id;
        etGoods.setText(lost.restsTitle);
        etPhone.setText(lost.restsPhone);
        etDescription.setText(lost.restsDetail);
        // The stored amount is turned back into text so it goes through the same parse check in
        // publish when resubmitted.
        etMoney.setText(String.valueOf(lost.restsMoney));

        //已上传的图片
        if (!TextUtils.isEmpty(lost.restsPicture)) {
            adapter.setAllPic(lost.restsPicture);
        }
    }

    /**
     * 选择图片
     */
    private void choicePic() {
        // Requests one photo, without preview, cropped to a 1:1 square; the result comes back in
        // onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setCrop(true)
                .setCropXY(1, 1)
                .setCropColors(R.color.colorPrimaryDark, R.color.colorPrimaryDark)
                .start(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_publish_lost;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void setLoading(boolean loading) {
        // No dialog work once the activity is finishing, for example after uploadSucceed has
        // called finish().
        if (isFinishing()) {
            return;
        }
        if (loading) {
            if (uploadDialog == null) {
                uploadDialog = new LoadingDialog(this, "发布中...");
            }
            // Keeps the same dialog from being shown twice when loading is reported more than
            // once.
            if (!uploadDialog.isShowing()) {
                uploadDialog.show();
            }
        } else {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
        }
    }

    @Override
    public void uploadSucceed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored; request code 101 is the only one handled, and
        // its "CAMEAR_PATH" extra is added to the image grid.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 101: {
                String path = data.getStringExtra("CAMEAR_PATH");
                adapter.addPic(path);
                break;
            }
        }
    }
}
