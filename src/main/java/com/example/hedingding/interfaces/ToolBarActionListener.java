/*
 * Callbacks for a toolbar: clicks on its left and right views, replacing either side's content,
 * and setting the title and each part's visibility.
 */
package com.example.hedingding.interfaces;

import android.view.View;

/**
 * toolbar 左右按钮的事件与内容设置
 */
public interface ToolBarActionListener {
    void onLeftAction(View view);

    void onRightAction(View view);

    void changeLeftContent(View view);

    void changeRightContent(View view);

    void setToolBarTitle(String title);

    void setLeftLayoutVisibility(int visibility);

    void setRightLayoutVisibility(int visibility);

    void setToolBarTitleVisibility(int visibility);
}
