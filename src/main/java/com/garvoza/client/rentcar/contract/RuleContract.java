/*
 * Defines the rental-rules screen contract: the model supplies the rule list as an Observable, and
 * the view shows loading, then the rules.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.rentcar.entry.Rule;

import java.util.List;

import rx.Observable;

/**
 * 租车规则
 */
public interface RuleContract {

    interface RuleView extends BaseView {
        void showLoading();

        void dismissLoading();

        void showRule(List<Rule> rules);
    }

    interface Model extends BaseModel {
        Observable<List<Rule>> queryRules();
    }
}
