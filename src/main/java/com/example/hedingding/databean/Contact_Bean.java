/*
 * Pairs a class id with its display name, both fixed at construction.
 */
package com.example.hedingding.databean;

/**
 * 描述：通讯录中可选的班级
 */
public class Contact_Bean {
    private String id;
    private String name;

    public Contact_Bean(String id, String name) {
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
