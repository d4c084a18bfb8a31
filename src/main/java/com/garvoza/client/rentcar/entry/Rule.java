package com.garvoza.client.rentcar.entry;

import java.util.List;

/**
 * 租车规则: a category and its notices.
 */
public class Rule {
    public String categoryName;
    public List<Notice> notice;

    public static class Notice {
        public String title;
        public String notice;
    }
}
