/*
 * Declares one comment data fetch by url with a load-more flag.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.base.BaseModel;

public interface StuCommentModel extends BaseModel{

    void  getCommentData(String url, boolean isLoadMore);
}
