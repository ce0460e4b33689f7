/*
 * View callbacks for showing a message and for showing or hiding progress.
 */
package com.telnerex.module_base.base;

public interface BaseView {

    void showMessage(String message);

    void showProgressDialog(String message);

    void hideProgressDialog();
}
