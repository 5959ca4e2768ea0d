/*
 * Declares login by name and login type, as a BaseModel.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface WelcomeModel extends BaseModel{
    void login(String name, int loginType);
}
