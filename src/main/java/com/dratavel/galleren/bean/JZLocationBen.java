/*
 * Serializable holder for an address and a longitude/latitude pair, with hand-written getters,
 * setters and toString instead of Lombok. No serialVersionUID is declared, so the JVM derives one
 * from the class shape.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;

public class JZLocationBen implements Serializable {

    public String address;
    public double longitude;
    /**
     * The getter and setter keep this exact spelling, so bean-based tools see a property named
     * liatitude.
     */
    public double liatitude;

    public String getAddress() {
        return address;
    }

    public double getLiatitude() {
        return liatitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLiatitude(double liatitude) {
        this.liatitude = liatitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Prints longitude before liatitude, unlike the getter order.
     */
    @Override
    public String toString() {
        return "JZLocationBen{" +
                "address='" + address + '\'' +
                ", longitude=" + longitude +
                ", liatitude=" + liatitude +
                '}';
    }
}
