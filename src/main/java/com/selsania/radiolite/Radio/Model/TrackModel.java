/*
 * Holds one station as plain fields with getters and setters and no checks. The image field keeps
 * its spelling for the data source, but code reaches it as getImageId and setImageId.
 * RadioActivity reads the url, name and image id from it when a station is played.
 */
package com.selsania.radiolite.Radio.Model;

import java.io.Serializable;

/**
 * One radio station. Field names are the JSON keys of the radio API and the columns of the
 * radiotrack table, "imgage_id" as written. Serializable so it can ride in RadioActivity's
 * "trackModel" extra.
 */
public class TrackModel implements Serializable {
    private int id;
    private String name;
    /**
     * Kept as text; the station list shows it followed by " | ".
     */
    private String frequency;
    private String url;
    private String address;
    /**
     * RadioActivity treats an empty string as no image and clears the bar's picture.
     */
    private String imgage_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageId() {
        return imgage_id;
    }

    public void setImageId(String imageId) {
        this.imgage_id = imageId;
    }
}
