/*
 * Pairs a numeric id and message text with the AlertDialog that shows it, and treats two entries
 * as equal by message text alone.
 */
package com.example.hedingding.databean;

import android.support.v7.app.AlertDialog;

/**
 * 描述 List<HintData> Dialog数据
 */

public class HintData {
    private int id;//数据Id
    private String msg;//弹框提示消息内容
    private AlertDialog alertDialog;

    public HintData(int id, String msg, AlertDialog alertDialog) {
        this.id = id;
        this.msg = msg;
        this.alertDialog = alertDialog;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    /**
     * id and alertDialog are ignored, so entries with the same msg are equal, and a list's
     * contains or remove matches by message text.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HintData hintData = (HintData) o;

        return msg != null ? msg.equals(hintData.msg) : hintData.msg == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same msg gives the same hash, and a null msg hashes to 0.
        return msg != null ? msg.hashCode() : 0;
    }
}
