/*
 * Confirmation dialog for a submitted bank card. onCreateView gives the window a translucent
 * background, inflates the layout and wires the OK view. Tapping OK posts a SubmitFinishEvent on
 * the shared bus and then closes the dialog.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.SubmitFinishEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;

/** Tells that the bank card was submitted; confirming posts SubmitFinishEvent and closes. */
public class BankSubmitSuccessDialogFragment extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is set before the content is inflated, so the area around the
        // dialog's layout shows the translucent colour.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
        View view = inflater.inflate(R.layout.fragment_bank_submit_success_dialog, container, false);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers to SubmitFinishEvent are notified first, then the dialog closes.
                BusManager.getBus().post(new SubmitFinishEvent());
                dismiss();
            }
        });
        return view;
    }
}
