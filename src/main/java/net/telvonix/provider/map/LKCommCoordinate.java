/*
 * Mutable serializable holder for one location; the getters return what the setters last stored,
 * with no checks on ranges or nulls.
 */
package net.telvonix.provider.map;

import java.io.Serializable;

/**
 * A location: coordinates, address, place name and the path of a map snapshot (may be empty).
 */
public class LKCommCoordinate implements Serializable {
    /**
     * Unset coordinates read as 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Strings start empty, so a new object returns "" rather than null until a setter stores
     * something else.
     */
    private String address = "";
    private String name = "";
    private String tag = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
