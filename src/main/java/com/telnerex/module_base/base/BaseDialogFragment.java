/*
 * DialogFragment base that keeps its host activity in _mActivity from onAttach on. Before attach
 * the field is null.
 */
package com.telnerex.module_base.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public abstract class BaseDialogFragment extends DialogFragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }
}
