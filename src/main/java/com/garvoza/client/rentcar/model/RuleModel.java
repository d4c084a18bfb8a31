/*
 * Loads the rental rules for the company saved in preferences.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.RuleContract;
import com.garvoza.client.rentcar.entry.Rule;

import java.util.List;

import rx.Observable;

public class RuleModel implements RuleContract.Model {

    @Override
    public Observable<List<Rule>> queryRules() {
        // Falls back to companyId 0 when none is stored. The same id is used in the query and in
        // the signature.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return RxSchedulers.io(Api.getInstance().rentService.rules(companyId, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("companyId", companyId)));
    }
}
