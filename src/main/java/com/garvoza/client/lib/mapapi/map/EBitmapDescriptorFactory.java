package com.garvoza.client.lib.mapapi.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Each method wraps the matching Google Maps factory call, so callers never touch Maps types.
 */
public class EBitmapDescriptorFactory {
    // a map of possible methods to implement

    // fromAsset(String assetname) : provides an image from the assets directory.
    // fromBitmap(Bitmap image) : provides a bitmap descriptor based on a bitmap image.
    // fromFile(String path) : provides a bitmap descriptor based on a file.
    // fromPath(String path) : provides a bitmap descriptor based on a path to a file.
    // fromResource(int resourceId) : provides an image from the application's resources.

    public static EBitmapDescriptor fromAsset(String assetName) {
        // The Google factory needs the Maps SDK initialized first, for example after the map is
        // ready.
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromAsset(assetName));
    }

    public static EBitmapDescriptor fromBitmap(Bitmap image) {
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(image));
    }

    /**
     * Takes the name of an image file in internal storage.
     */
    public static EBitmapDescriptor fromFile(String path) {
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromFile(path));
    }

    /**
     * Takes an absolute file path, unlike fromFile.
     */
    public static EBitmapDescriptor fromPath(String path) {
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromPath(path));
    }

    public static EBitmapDescriptor fromResource(int resourceId) {
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromResource(resourceId));
    }

}
