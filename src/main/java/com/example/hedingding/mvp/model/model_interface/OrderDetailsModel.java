/*
 * Declares one data fetch for a single order id.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface OrderDetailsModel extends BaseModel{
    void getData(String orderId);
}
