// Stand-in for the Baidu location SDK's LocationClientOption (not served): keeps the settings.
package com.baidu.location;

public class LocationClientOption {
    /**
     * These settings are only stored; the stub never turns on GPS or applies a priority.
     */
    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
