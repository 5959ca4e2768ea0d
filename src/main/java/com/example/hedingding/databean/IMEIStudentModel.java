/*
 * Extends BaseStudentModel with imei and deviceTel fields; only deviceTel has accessors in this
 * class.
 */
package com.example.hedingding.databean;

/**
 * 描述：DataBean.IMEIStudent 的扩展类
 * 因为接口返回数据不一样所以出现了一些问题
 */

public class IMEIStudentModel extends BaseStudentModel {
    private String imei;
    private String deviceTel;

    public void setDeviceTel(String deviceTel) {
        this.deviceTel = deviceTel;
    }

    public String getDeviceTel() {
        return deviceTel;
    }
}
