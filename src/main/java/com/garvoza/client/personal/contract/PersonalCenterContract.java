package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 个人中心
 */
public interface PersonalCenterContract {

    interface PCModel extends BaseModel {
        /**
         * The member of the phone; a server error keeps its code (-5: no such member).
         */
        Observable<Member> memberInfo(String phone);
    }

    interface PView extends BaseView {
        void showMember(Member member);

        /**
         * The member is gone or belongs to another company: the screen makes the user log out.
         */
        void memberChanged();

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<PCModel, PView> {
        public abstract void loadMemberInfo();
    }
}
