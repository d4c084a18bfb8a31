package com.garvoza.client.base.behavior;

/**
 * A tab that wants the home screen's onRestart.
 */
public interface ActivityProxy {
    void onRestart();
}
