/*
 * Declares login by name and int tag, without extending BaseModel.
 */
package com.example.hedingding.mvp.model.model_interface;

public interface LoginModel {
    void login(String name, int tag);
}
