package com.garvoza.client.freight.entry;

import java.util.List;

/**
 * A saved route (findRoadLine): its name and points, start first and end last.
 */
public class ItemLine {
    public long id;
    public String addressName;
    public List<WayPoint> waypoints;
}
