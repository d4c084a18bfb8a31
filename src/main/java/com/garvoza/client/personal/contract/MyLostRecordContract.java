/*
 * Declares the contract for the user's own lost records: a paged query of Lost entries plus
 * deletion by id, which the presenter exposes through its own delete method.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.entry.Lost;

import rx.Observable;

public interface MyLostRecordContract {

    interface MLRCModel extends BaseModel{
        Observable<Page<Lost>> queryLostAndFound(int pageNo, int pageSize);

        /**
         * Takes the id field of a Lost entry.
         */
        Observable<Object> delete(long id);
    }

    interface MLRCView extends MoreView<Lost>{

    }

    abstract class MLRCPresenter extends MorePresenter<MLRCModel, MLRCView>{
        public abstract void delete(long id);
    }
}
