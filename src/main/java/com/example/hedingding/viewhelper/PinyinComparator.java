/*
 * Orders SortModel items by sort letter in three tiers, with "@" first, "#" last and every other
 * letter between them, and breaks ties inside a tier by plain string order.
 */
package com.example.hedingding.viewhelper;

import com.example.hedingding.databean.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序联系人，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        int rank = Integer.compare(rank(l1), rank(l2));
        return rank != 0 ? rank : l1.compareTo(l2);
    }

    private static int rank(String letter) {
        if ("@".equals(letter)) {
            return 0;
        }
        return "#".equals(letter) ? 2 : 1;
    }
}
