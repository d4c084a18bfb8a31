package com.garvoza.client.rentcar.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.decoration.GroupInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

/**
 * 城市与地址选择
 */
public interface AddressContract {

    interface CSCView extends BaseView {
        void showSites(List<Site> sites);

        void showSearching();

        /**
         * All cities, sorted by their pinyin initial (the group title).
         */
        void cityDataCallback(List<GroupInfo> groupInfos);
    }

    /**
     * The searches are the map calls of the site picker; the cities come from the resources.
     */
    interface Model extends BaseModel {
    }
}
