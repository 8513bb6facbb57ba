/*
 * Plain holder for a post's place, with latitude and longitude kept as text exactly as received,
 * so any map use must parse them first.
 */
package net.telvonix.social.bean;

/**
 * Where a post was made: {position, latitude, longitude}; an empty position means none.
 */
public class SocialLocationBean {
    /**
     * Starts null; when a post has no location, SocialListItem.getLocation hands out a fresh bean
     * whose three fields are all null.
     */
    private String position;
    private String latitude;
    private String longitude;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
