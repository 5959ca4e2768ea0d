/*
 * Declares a person info fetch by url and login type, without BaseModel.
 */
package com.example.hedingding.mvp.model.model_interface;

public interface PersonInfoModel {
    void getPersonInfo(String url,int loginType);
}
