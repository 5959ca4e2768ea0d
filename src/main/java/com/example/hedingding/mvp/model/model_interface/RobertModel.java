/*
 * Declares getQList and getQType, each keyed by a type id.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface RobertModel extends BaseModel{
    void getQList(String typeId);

    void getQType(String typeId);
}
