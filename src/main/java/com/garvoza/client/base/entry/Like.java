/*
 * A Gson-mapped item in which SerializedName maps the JSON keys Id, reference, show and images
 * onto these differently named fields.
 */
package com.garvoza.client.base.entry;

import com.google.gson.annotations.SerializedName;

public class Like {

    @SerializedName("Id")
    public long id;
    @SerializedName("reference")
    public String text;

    @SerializedName("show")
    public boolean isChoose;
    @SerializedName("images")
    public String img;

}
