/*
 * Declares the shop load that WjxShopModelImp carries out from a StudentBean.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.base.BaseModel;

public interface WjxShopModel extends BaseModel {
    void loadShopModel(StudentBean studentBean);
}
