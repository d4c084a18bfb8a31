package com.garvoza.client.base.entry;

/**
 * Bus event: a running order changed (a push came), so its screen reloads it.
 */
public class XRunEvent {
}
