/*
 * Wraps a list of id and name pairs, such as subjects, with each pair fixed when it is built.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：科目等 id/名称 列表
 */
public class IdNameBean extends BaseBean {

    /**
     * Set only through the constructor and with no setter, so the bean always refers to the list
     * it was given.
     */
    private List<IdName> list;

    public IdNameBean(List<IdName> list) {
        this.list = list;
    }

    public List<IdName> getList() {
        return list;
    }

    public static class IdName {
        private String id;
        private String name;

        public IdName(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
