/*
 * Holds my position and heading, made only through Builder. Each Builder setter stores one value
 * and returns the builder for chaining. build() copies the three values into final fields, and any
 * value never set stays 0, so an unset position reads as latitude 0, longitude 0.
 */
package com.garvoza.client.lib.mapapi.map;

/**
 * 定位数据：我的位置和方向，由 Builder 构建
 */
public class ELocationData {

    public final float direction;
    public final double latitude;
    public final double longitude;

    private ELocationData(Builder builder) {
        this.direction = builder.direction;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
    }

    public static class Builder {
        private float direction;
        private double latitude;
        private double longitude;

        /**
         * 方向，单位度
         */
        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public ELocationData build() {
            return new ELocationData(this);
        }
    }
}
