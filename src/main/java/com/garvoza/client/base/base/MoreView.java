package com.garvoza.client.base.base;

import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

/**
 * View of a paged list (see MoreHelper).
 */
public interface MoreView<T> extends BaseView {

    /**
     * @param noMore    the page is the last one
     * @param firstPage the page is the first one, which replaces the list
     */
    void loadSucceed(List<T> list, boolean noMore, boolean firstPage);

    /**
     * @param isFirst no page has loaded yet
     */
    void loadFail(boolean isFirst);
}
