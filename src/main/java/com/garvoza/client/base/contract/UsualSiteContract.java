/*
 * Defines the MVP contract for the saved-address screen: the presenter lists and removes addresses
 * through the model and reports to the view, which shows the list or switches its state.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * @描述 常用地址
 */
public interface UsualSiteContract {

  interface USView extends BaseView {
    /**
     * 展示常用地址
     */
    void showCollectAddress(List<AddressInfo> address);

    /**
     * MultiStateView 状态
     */
    void switchState(int state);
  }

  abstract class Presenter extends BasePresenter<USModel, USView> {
    public abstract void queryAddress();

    public abstract void removeAddress(long id);
  }

  interface USModel extends BaseModel {
    Observable<List<AddressInfo>> queryAddress();

    /**
     * Removes the address whose id came from an AddressInfo in the queried list.
     */
    Observable<Object> removeAddress(long id);
  }
}
