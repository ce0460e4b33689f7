/*
 * A titled, checkable group of Child rows that starts empty and grows through addChildrenItem; the
 * list is private, so callers count and fetch rows by index.
 */
package com.renrirex.carsharing.expandadapter.bean;

import java.util.ArrayList;
import java.util.List;

public class Group {
    private String title;
    /**
     * Independent of the children's flags: nothing here passes a change from the group to its rows
     * or back.
     */
    private boolean checked;
    private List<Child> children;

    public Group(String title) {
        this.title = title;
        children = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void addChildrenItem(Child child) {
        children.add(child);
    }

    public int getChildrenCount() {
        return children.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getChildrenCount() - 1.
     */
    public Child getChildItem(int index) {
        return children.get(index);
    }

    public void toggle() {
        checked = !checked;
    }
}
