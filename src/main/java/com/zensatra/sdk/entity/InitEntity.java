/*
 * Holds initialization values as plain fields, five strings and two booleans, each read and
 * written through its own getter and setter with no validation and no defaults beyond Java's.
 */
package com.zensatra.sdk.entity;

public class InitEntity {
    private String gid;
    private String deviceID;
    private String deviceNo;
    private String gtype;
    private String gparams;
    /**
     * Both booleans start false and stay false until their setters run.
     */
    private boolean isCheck;
    private boolean addict_onoff;

    public void setGparams(String gparams) {
        this.gparams = gparams;
    }

    public String getGparams() {
        return gparams;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }

    public String getGtype() {
        return gtype;
    }

    /**
     * The is/set naming exposes the isCheck field as a boolean property called check.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAddict_onoff(boolean addict_onoff) {
        this.addict_onoff = addict_onoff;
    }

    public boolean isAddict_onoff() {
        return addict_onoff;
    }


    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
