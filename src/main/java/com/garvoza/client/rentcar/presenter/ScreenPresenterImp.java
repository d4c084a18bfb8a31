/*
 * Drives the rental filter screen. It loads the filter groups, then loads one group's options by
 * id, and remembers the option saved for each group under that group's seq. Each options list
 * reaches the view together with the choice already saved for its seq. getScreen returns every
 * saved choice.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.ScreenContract;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps one chosen option per filter group (by the group's seq).
 */
public class ScreenPresenterImp extends BasePresenter<ScreenContract.Model, ScreenContract.ScreenView> {

    /**
     * The TreeMap keeps its keys sorted, so values come out by ascending seq. Saving again under
     * the same seq replaces that group's choice.
     */
    private final Map<Long, RentScreen> chosen = new TreeMap<>();

    @Override
    public void onStart() {
    }

    public void queryScreenGroup() {
        mView.showLoading();
        mRxManager.add(mModel.queryScreenGroup().subscribe(new EObserver<List<RentProperty>>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<RentProperty> groups) {
                mView.dismissLoading();
                mView.setScreenGroup(groups);
            }
        }));
    }

    /**
     * seq keys the saved choice and id selects which options to load; they are separate arguments
     * and need not be equal.
     */
    public void queryRentScreen(final long seq, long id) {
        mView.showLoading();
        mRxManager.add(mModel.queryRentScreen(id).subscribe(new EObserver<List<RentScreen>>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<RentScreen> screens) {
                mView.dismissLoading();
                // chosen.get(seq) is null when nothing has been saved for that group yet.
                mView.setRentScreen(seq, screens, chosen.get(seq));
            }
        }));
    }

    public void saveScreen(long seq, RentScreen screen) {
        // A null screen is stored as it is and then shows up as a null entry in getScreen.
        chosen.put(seq, screen);
    }

    /**
     * The options chosen, in the order of their groups.
     */
    public ArrayList<RentScreen> getScreen() {
        return new ArrayList<>(chosen.values());
    }
}
