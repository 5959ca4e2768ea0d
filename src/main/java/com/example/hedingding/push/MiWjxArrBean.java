/*
 * Wraps one list of WjxArrBean entries, field wjx_arr, behind a plain getter and setter.
 */
package com.example.hedingding.push;

import java.util.List;

public class MiWjxArrBean {


    private List<WjxArrBean> wjx_arr;

    public List<WjxArrBean> getWjx_arr() {
        return wjx_arr;
    }

    public void setWjx_arr(List<WjxArrBean> wjx_arr) {
        this.wjx_arr = wjx_arr;
    }

}
