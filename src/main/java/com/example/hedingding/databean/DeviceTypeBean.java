/*
 * Holds a numeric state with its message and a numeric device type, all read-only through getters.
 */
package com.example.hedingding.databean;

/**
 * 描述：设备类型
 */
public class DeviceTypeBean extends BaseBean {
    private int state;
    private String state_msg;
    private int devicetype;

    public int getState() {
        return state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public int getDevicetype() {
        return devicetype;
    }
}
