/*
 * Read-only title plus a mainBody string array; getMainBody returns the array itself, so element
 * edits persist.
 */
package com.telnerex.module_base.entity;

public class LogOutInfo {
    private String[] mainBody;
    private String title;

    public String[] getMainBody() {
        return mainBody;
    }

    public String getTitle() {
        return title;
    }
}
