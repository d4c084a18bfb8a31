package com.garvoza.client.rentcar.entry;

/**
 * A row of the rule list: a category header, or a notice's title with its text.
 */
public class RuleLocation {
    public boolean isHeader;
    public String title;
    public String text;

    public RuleLocation(boolean isHeader, String title, String text) {
        this.isHeader = isHeader;
        this.title = title;
        this.text = text;
    }
}
