package com.telnerex.module_vehicle.widget;

import com.telnerex.module_vehicle.fragment.CommonDialogFragment;

/**
 * Result of a dialog shown through DialogFragmentHelper.
 */
public interface IDialogResultListener<T> {
    void onDataResult(T result, CommonDialogFragment fragment);
}
