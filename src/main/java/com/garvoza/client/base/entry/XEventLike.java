/*
 * Wraps a single string, likeStr, with no other state.
 */
package com.garvoza.client.base.entry;

public class XEventLike {

    public String likeStr;
}
