/*
 * Declares the contract for searching destinations: the presenter searches sites by city and
 * keyword and geocodes a chosen site, and the view is told when searching starts, which sites were
 * found and which site was geocoded.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

public interface DesSearchContract {

    interface DSModel extends BaseModel{

    }

    interface DSView extends BaseView{
        void showSearching();

        void showSites(List<Site> sites);

        void geoSucceed(Site site);
    }

    abstract class Presenter extends BasePresenter<DSModel, DSView>{
        public abstract void searchInCity(String city, String keyword);

        public abstract void geo(Site site);
    }
}
