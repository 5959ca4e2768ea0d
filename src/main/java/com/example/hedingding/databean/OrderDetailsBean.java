/*
 * Holds one package's details: state, name, description, content, thumbnail, an integer price with
 * its unit name, and a list of sub-items, each with a name and a thumbnail.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：订单套餐详情
 */
public class OrderDetailsBean extends BaseBean {

    /**
     * All fields have getters only; nothing in this class assigns them.
     */
    private int state;
    private String name;
    private String desc;
    private String content;
    private String thumb;
    private int price;
    private String unitname;
    private List<SubBean> sub;

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPrice() {
        return price;
    }

    public String getUnitname() {
        return unitname;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public static class SubBean {
        private String name;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
