/*
 * Holds the list of bound parent accounts, each a name and a mobile number readable only through
 * getters.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：已绑定的家长账户列表
 */
public class BindData extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
