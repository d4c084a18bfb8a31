/*
 * Carries the inputs of one EGeoCoder reverse lookup: a location set through location(), a keyword
 * and a search radius. The setters return this for chaining, and EGeoCoder reads the public fields
 * directly.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.model.ELatLng;

public class EReverseGeoCodeOption {
    public ELatLng mLocation;
    public String keyWorld;
    public int radius;

    /**
     * The location starts null, and EGeoCoder reads its latitude, so location() must be called
     * before the option is passed in.
     */
    public EReverseGeoCodeOption(){
        mLocation = null;
    }

    public String getKeyWorld() {
        return keyWorld;
    }

    public EReverseGeoCodeOption setKeyWorld(String keyWorld) {
        this.keyWorld = keyWorld;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public EReverseGeoCodeOption setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public EReverseGeoCodeOption location(double lat,double lng){
        mLocation =new ELatLng(lat,lng);
        return this;
    }
}
