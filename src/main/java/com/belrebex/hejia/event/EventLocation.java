/*
 * Location result event built one of two ways: with coordinates, accuracy and city for a
 * successful fix, or with an error code and message for a failure. The address detail fields are
 * public and left for callers to fill in after construction.
 */
package com.belrebex.hejia.event;

public class EventLocation {
    /**
     * Only coordinates, accuracy and city are set here; errorCode stays 0 and the other address
     * fields stay null.
     */
    public EventLocation(double lng, double lat, float hAccuracy, String city) {
        this.lat = lat;
        this.lng = lng;
        this.hAccuracy = hAccuracy;
        this.city = city;
    }

    public String formattedAddress;
    public String country;
    public String province;
    public String city;
    public String citycode;
    public String district;
    public String adcode;
    public String street;
    public String streetNum;
    public String POIName;
    public String AOIName;
    public int location;
    public int errorCode;
    public String errorInfo;
    public double lat;
    public double lng;
    public float hAccuracy;//定位精度

    /**
     * Coordinates stay 0.0 and city stays null on this error path.
     */
    public EventLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }
}
