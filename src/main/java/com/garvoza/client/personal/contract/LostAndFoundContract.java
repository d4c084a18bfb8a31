/*
 * Declares the lost-and-found center contract: the model returns one page of Lost entries for a
 * page number and size, while the paging view and presenter come from MoreView and MorePresenter
 * with no extra methods.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.entry.Lost;

import rx.Observable;

public interface LostAndFoundContract {

    interface LAFModel extends BaseModel{
        Observable<Page<Lost>> queryLostCenter(int pageNo, int pageSize);
    }

    interface LAFView extends MoreView<Lost>{

    }

    abstract class PRPresenter extends  MorePresenter<LAFModel, LAFView>{

    }
}
