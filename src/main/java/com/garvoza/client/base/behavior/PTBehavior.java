package com.garvoza.client.base.behavior;

/**
 * The paotui tab, which picks its start site when the driver window is tapped.
 */
public interface PTBehavior {
    void choiceStartSite();
}
