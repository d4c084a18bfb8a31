/*
 * Loads the signed-in member for the personal center screen and tells the view either to show that
 * member or to treat the member as changed. The phone number saved in preferences keys the
 * request. On success the result is checked against the stored memberCompanyId. On failure, a
 * member cached as JSON under member_key can stand in.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.personal.contract.PersonalCenterContract;

import rx.Observer;

public class PersonalCenterPresenter extends PersonalCenterContract.Presenter {

	private static final String TAG = "PersonalCenterPresenter";

	@Override
	public void onStart() {

	}

	@Override
	public void loadMemberInfo() {
		final SharedPreferences sp = App.getMyPreferences();
		final String phone = sp.getString("phone", null);
		// Without a saved phone no request is made and no loading indicator is shown.
		if (phone == null) {
			mView.memberChanged();
			return;
		}
		mView.showLoading();
		mRxManager.add(mModel.memberInfo(phone)
				.subscribe(new Observer<Member>() {
					@Override public void onCompleted() {}

					@Override public void onError(Throwable e) {
						int code = ExceptionUtil.getCode(e);
						Member member = null;
						// Code -5 skips the cached fallback, so the view gets memberChanged.
						if (code == -5) {
							LogUtil.e(TAG, "have no member, code = -5");
						} else {
							String string = sp.getString("member_key", null);
							member = GsonUtil.parseJson(string, Member.class);
						}
						if (member == null) {
							mView.memberChanged();
						} else {
							mView.showMember(member);
						}
						mView.dismissLoading();
						mView.showMsg(ExceptionUtil.message(e));
					}

					@Override public void onNext(Member member) {
						// A missing key reads as 0, so a member with company id 12 and nothing
						// stored goes to memberChanged instead of being shown.
						long nowCompanyId = sp.getLong("memberCompanyId", 0);
						if (member != null && nowCompanyId == member.memberCompanyId) {
							mView.showMember(member);
							EMUtil.saveMember(phone, member);
						} else {
							LogUtil.e(TAG, "member is null or memberCompanyId changed");
							mView.memberChanged();
						}
						mView.dismissLoading();
					}
				}));
	}
}
