/*
 * A single callback for the settings screen to handle logout.
 */
package com.telnerex.module_main.mvp.view;

public interface SettingView {

    void loginOut();
}
