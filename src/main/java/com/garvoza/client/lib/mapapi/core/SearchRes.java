/*
 * Response envelope for keyword completion; data lists suggestions that each carry only a
 * description.
 */
package com.garvoza.client.lib.mapapi.core;

import java.util.List;

public class SearchRes {

    public int code;
    public String message;
    public List<SearchResult> data;

    public static class SearchResult {
        public String description;
    }
}
