/*
 * A contact entry for the address book: a name plus the sortLetters string it is grouped under;
 * both are plain mutable fields set from outside.
 */
package com.example.hedingding.databean;

/**
 * 描述：通讯录联系人，按拼音首字母排序
 */
public class SortModel {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
