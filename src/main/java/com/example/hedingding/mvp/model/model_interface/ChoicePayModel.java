/*
 * Declares one pay call: order id, int pay type, tag and subject.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface ChoicePayModel extends BaseModel{
    void pay(String orderId, int payType, String tag, String subject);
}
