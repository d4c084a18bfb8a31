/*
 * Loads the rental rules list with loading shown. The list goes to showRule, or the exception's
 * message goes to showMsg.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.RuleContract;
import com.garvoza.client.rentcar.entry.Rule;

import java.util.List;

public class RulePresenter extends BasePresenter<RuleContract.Model, RuleContract.RuleView> {

    @Override
    public void onStart() {
    }

    public void queryRules() {
        mView.showLoading();
        mRxManager.add(mModel.queryRules().subscribe(new EObserver<List<Rule>>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<Rule> rules) {
                mView.dismissLoading();
                // The list is handed to the view as received; no null or empty check is made here.
                mView.showRule(rules);
            }
        }));
    }
}
