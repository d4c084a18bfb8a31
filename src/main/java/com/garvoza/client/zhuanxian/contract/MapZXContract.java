/*
 * Ties the home tab's line list together: the view receives pages of CityLine, the abstract
 * presenter takes its paging from PagePresenter, and the model fetches one page of lines for a
 * page number and row count.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.zhuanxian.entry.CityLine;

import rx.Observable;

/**
 * The home tab of zhuanxian: the company's lines.
 */
public interface MapZXContract {

    interface MZXView extends MoreView<CityLine> {
    }

    abstract class Presenter extends PagePresenter<CityLine, MZXModel, MZXView> {
    }

    interface MZXModel extends BaseModel {
        Observable<Page<CityLine>> queryLines(int page, int rows);
    }
}
