/*
 * Compares by the sort-letter string: "#" goes after every letter, and other values follow String
 * order.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.GroupMemberBean;

import java.util.Comparator;

/**
 * Orders by sort letter, with "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        // Equality is checked first, so two "#" entries compare as 0 instead of each claiming to
        // be last.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        if (o1.getSortLetters().equals("#")) {
            return 1;
        }
        if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
