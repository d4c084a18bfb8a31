package com.garvoza.client.freight.adapter;

import com.garvoza.client.freight.entry.WayPoint;

import java.util.List;

/**
 * The stops of an order, listed as the confirm screen lists its points.
 */
public class WayPointAdapter extends Way2Adapter {

    public WayPointAdapter(List<WayPoint> ways) {
        super(ways);
    }
}
