package com.garvoza.client.base.behavior;

import com.garvoza.client.base.entry.Site;

/**
 * Map tabs that show the start address found for the map centre.
 */
public interface SiteFragment {
    void showStartAddress(Site site);
}
