/*
 * Model behind AddParentPresenterImp: sends a parent from a prepared JSON body, or loads accounts
 * already bound.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

import org.json.JSONObject;

public interface AddParentModel extends BaseModel{
    void addParent(JSONObject jsonObject);

    void loadAlreadyBind();
}
