/*
 * Mutable name plus sortLetters pair, each with its own getter and setter.
 */
package com.telnerex.module_base.entity;

public class GroupMemberBean {
    private String name;
    /**
     * Set independently of name: setName never recomputes it, so callers must keep the two in
     * step.
     */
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
