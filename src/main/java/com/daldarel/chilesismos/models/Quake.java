/*
 * One row of the QUAKE table. Every field is a boxed or reference type, so null stands for a NULL
 * column. QuakeDao fills a new instance through the no-argument constructor and the setters, and
 * reads it back through the getters in column order. Because it is Serializable, a Quake can be
 * put in a Bundle or an Intent extra.
 */
package com.daldarel.chilesismos.models;

// In the style of greenDAO 2 generated code.

/**
 * Entity mapped to table "QUAKE".
 */
public class Quake implements java.io.Serializable {

    /**
     * Text primary key; it must be set before insert, because the DAO takes the key from the
     * entity and not from SQLite's row id.
     */
    private String id;
    /**
     * Stored as epoch milliseconds.
     */
    private java.util.Date date;
    private java.util.Date date_utc;
    private String url;
    /**
     * Kept as text, so ordering by this column is textual: "10.0" sorts before "5.2".
     */
    private String magnitude;
    private String location;
    /**
     * Also text, so its units and format are whatever the source supplied.
     */
    private String depth;
    /**
     * Stored as REAL; null becomes a NULL column.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Stored as 1 or 0, with null as NULL, so each of the three flags has three states.
     */
    private Boolean preliminary;
    private Boolean sense;
    private Boolean chilean;

    /**
     * Required by QuakeDao.readEntity, which builds an empty instance and then fills it.
     */
    public Quake() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public java.util.Date getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(java.util.Date date_utc) {
        this.date_utc = date_utc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(String magnitude) {
        this.magnitude = magnitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getPreliminary() {
        return preliminary;
    }

    public void setPreliminary(Boolean preliminary) {
        this.preliminary = preliminary;
    }

    public Boolean getSense() {
        return sense;
    }

    public void setSense(Boolean sense) {
        this.sense = sense;
    }

    public Boolean getChilean() {
        return chilean;
    }

    public void setChilean(Boolean chilean) {
        this.chilean = chilean;
    }

}
