/*
 * A reply result from the server, exposing only a read-only state code.
 */
package com.example.hedingding.databean;

/**
 * 描述：通知回复结果
 */
public class ReplyBean extends BaseBean {
    private int state;

    public int getState() {
        return state;
    }
}
