/*
 * Declares a generic fetch where each call passes its url, refresh flag, expected data class and
 * its own listener.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;
import com.example.hedingding.mvp.contract.PublicChoiceContract;

public interface PublicChoiceModel extends BaseModel{

    void getChoiceData(String url,boolean isRefresh,Class<?> dataType, PublicChoiceContract.ChoiceTaskListener choiceTaskListener);
}
