/*
 * Declares one contact fetch by url, with refresh flag and tag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface ContactModel extends BaseModel {

    void getContactData(String url, boolean refresh, String tag);
}
