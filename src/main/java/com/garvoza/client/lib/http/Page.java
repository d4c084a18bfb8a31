package com.garvoza.client.lib.http;

import java.util.List;

/**
 * 分页数据
 */
public class Page<T> {

    /**
     * The items of this page.
     */
    public List<T> content;
    /**
     * Number of items over all pages.
     */
    public int totalElements;
    /**
     * Number of items in this page.
     */
    public int numberOfElements;
}
