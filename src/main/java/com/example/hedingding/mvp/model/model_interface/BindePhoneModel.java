/*
 * Declares one fetch keyed by school id and two setters that each take a single settings string.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface BindePhoneModel extends BaseModel{
    //康凯斯绑定信息获取
    void getKangKaiSiData(String schoolid);

    void setFeiXinData(String setString);

    void setKangKaiSiData(String setString);
}
