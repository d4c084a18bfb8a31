package com.garvoza.client.base.view.decoration;

/**
 * One row of a sectioned list: its text, its pinyin, its section title and where it sits in the
 * section (set by the section callback).
 */
public class GroupInfo {
    public String content;
    public String pinYin;
    private String title;
    private int position;
    private int groupLength;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGroupLength(int groupLength) {
        this.groupLength = groupLength;
    }

    public boolean isFirstViewInGroup() {
        return position == 0;
    }

    public boolean isLastViewInGroup() {
        return position == groupLength - 1;
    }
}
