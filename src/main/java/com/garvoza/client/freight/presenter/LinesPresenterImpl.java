/*
 * Loads the member's saved routes into a multi-state view and removes one by id, reloading the
 * list afterwards so it matches the server.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.LinesContract;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

public class LinesPresenterImpl extends LinesContract.Presenter {

    @Override
    public void queryLines() {
        // The view stays in LOADING until one of the callbacks below moves it to ERROR, EMPTY or
        // the list.
        mView.switchState(MultiStateView.STATE_LOADING);
        mRxManager.add(mModel.queryLines().subscribe(new EObserver<List<ItemLine>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.switchState(MultiStateView.STATE_ERROR);
            }

            @Override
            public void onNext(List<ItemLine> lines) {
                // A null or empty reply counts as no routes, so the empty state is shown instead
                // of an empty list.
                if (lines == null || lines.isEmpty()) {
                    mView.switchState(MultiStateView.STATE_EMPTY);
                } else {
                    mView.showCollectLines(lines);
                }
            }
        }));
    }

    /**
     * The list is read again once the line is gone.
     */
    @Override
    public void removeLine(long id) {
        mRxManager.add(mModel.removeLine(id).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                // On failure only a message appears; the list is left as it was and is not
                // reloaded.
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                queryLines();
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
