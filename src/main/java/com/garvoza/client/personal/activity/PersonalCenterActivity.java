/*
 * Shows the signed-in member's profile summary and serves as a hub of click handlers that open
 * other screens, either by Intent or by ARouter path. Member data is requested from the presenter
 * in initOnCreate and again in onRestart, and arrives in showMember, which fills the views and
 * keeps the Member in mMember for the profile and recharge screens. A null member is treated as
 * changed account data: memberChanged then shows a dialog that cannot be cancelled and whose
 * single button logs the user out.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.PersonalCenterContract;
import com.garvoza.client.personal.model.PersonCenterModel;
import com.garvoza.client.personal.presenter.PersonalCenterPresenter;

@Route(path = "/personal/PersonalCenterActivity")
public class PersonalCenterActivity extends MVPActivity<PersonalCenterPresenter, PersonCenterModel> implements PersonalCenterContract.PView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.personal_lv)
    ImageView personalLv;
    @BindView(R2.id.personal_head)
    ImageView personalHead;
    @BindView(R2.id.personal_name)
    TextView personalName;
    @BindView(R2.id.personal_balance)
    TextView personalBalance;
    @BindView(R2.id.personal_coupon)
    TextView personalCoupon;
    @BindView(R2.id.personal_number)
    TextView personalNumber;
    @BindView(R2.id.personal_mileage)
    TextView personalMileage;
    @BindView(R2.id.p_collect)
    View viewCollect;

    /**
     * Stays null until showMember receives a non-null member, so a tap on the avatar or on
     * recharge before that sends a null pMember extra.
     */
    private Member mMember;

    @OnClick(R2.id.p_order)
    void toOrder() {
        ARouter.getInstance().build("/base/OrderActivity").navigation();
    }

    @OnClick(R2.id.p_settings)
    void toSetUp() {
        startActivity(new Intent(this, SetUpActivity.class));
    }

    @OnClick(R2.id.personal_head)
    void toPersonalData() {
        // The avatar view and the name default_head form the shared element, so the opened screen
        // must give its own avatar the same transition name for the animation to pair them.
        Intent intent = new Intent(this, ThePersonalDataActivity.class);
        intent.putExtra("pMember", mMember);
        // shared element transition on the avatar
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(this, personalHead, "default_head").toBundle());
    }

    @OnClick(R2.id.p_expand)
    void toExpand() {
        startActivity(new Intent(this, ExpandActivity.class));
    }

    @OnClick(R2.id.p_account)
    void toAccount() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    @OnClick(R2.id.p_coupon)
    void toCoupon() {
        startActivity(new Intent(this, CouponsActivity.class));
    }

    @OnClick(R2.id.p_recharge)
    void toRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("pMember", mMember);
        startActivity(intent);
    }

    @OnClick(R2.id.p_message)
    void toMessage() {
        startActivity(new Intent(this, NoticeActivity.class));
    }

    @OnClick(R2.id.p_invoice)
    void toInvoice() {
        startActivity(new Intent(this, InvoiceActivity.class));
    }

    @OnClick(R2.id.p_collect)
    void toCollect() {
        ARouter.getInstance().build("/zhuanche/CollectDriverActivity").navigation();
    }

    @OnClick(R2.id.p_favor)
    void toFavor() {
        startActivity(new Intent(this, FavorActivity.class));
    }

    @OnClick(R2.id.p_publish)
    void toPublish() {
        startActivity(new Intent(this, PublishLostActivity.class));
    }

    @OnClick(R2.id.p_lost)
    void toLost() {
        startActivity(new Intent(this, LostAndFoundActivity.class));
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_personal_center));
        // First load; the answer comes back asynchronously through showMember or memberChanged.
        mPresenter.loadMemberInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetching whenever the user returns means edits made on screens opened from here, such
        // as the name screen, appear without a manual refresh.
        mPresenter.loadMemberInfo();
    }

    @Override
    public void showMember(Member member) {
        // Only a non-null member replaces mMember; a null one leaves the old value and goes to
        // memberChanged instead.
        if (member != null) {
            mMember = member;
            Glide.with(this).load(member.memberHead).placeholder(R.mipmap.default_head).dontAnimate().into(personalHead);
            // Calling equals on the literal means a null memberType simply matches neither case
            // and gets the normal icon.
            if ("VIP用户".equals(member.memberType)) {
                personalLv.setImageResource(R.mipmap.p_lv_vip);
            } else if ("企业用户".equals(member.memberType)) {
                personalLv.setImageResource(R.mipmap.p_lv_business);
            } else {
                personalLv.setImageResource(R.mipmap.p_lv_normal);
            }
            // Name and gender are joined with two spaces, e.g. name Sam and gender G with
            // memberCanSign true give "Sam  G(" followed by the p_sign_member text and ")".
            String name = member.memberName + "  " + member.memberGender;
            if (member.memberCanSign) {
                name += "(" + getString(R.string.p_sign_member) + ")";
            }
            personalName.setText(name);
            // Each amount is shown as its label, a full-width colon, a dollar sign, then the value
            // passed through CommonUtil.d2s with the pattern "0.00".
            personalBalance.setText(getString(R.string.p_balance) + "：$" + CommonUtil.d2s(member.memberBalance, "0.00"));
            personalCoupon.setText(getString(R.string.p_coupon) + "：$" + CommonUtil.d2s(member.memberCoupon, "0.00"));
            personalNumber.setText(member.memberAccount);
            String unit;
            // The isMile preference defaults to false; true picks the first unit literal, false
            // the second, and only the label changes, not the number.
            if (App.getMyPreferences().getBoolean("isMile", false)) {
                unit = "英里";
            } else {
                unit = "公里";
            }
            // Unlike the amounts above, d2s is called here without a pattern argument.
            personalMileage.setText(CommonUtil.d2s(member.memberMileage) + unit);
        } else {
            memberChanged();
        }
    }

    @Override
    public void memberChanged() {
        // setCancelable(false) is applied after create, so the back key and outside taps cannot
        // close the dialog; the only way out is the positive button, which calls EMUtil.loginOut.
        new MsgDialog.Builder(this).setTitle(R.string.tips3).setMessage(R.string.p_info_change)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        EMUtil.loginOut(PersonalCenterActivity.this);
                    }
                }).create().setCancelable(false).show();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

}
