/*
 * Shows a full-screen dialog that asks the user to confirm applying again. Confirming sends one
 * request through MainApiService.applyAgain with the global headers. The call runs on the io
 * scheduler and its result is handled on the main thread, where the dialog is dismissed before
 * anything else. A success is announced by posting a ReapplyEvent on the shared bus, and a failure
 * by a toast. The window setup depends on lifecycle order: onCreate sets the style, onCreateView
 * inflates the layout and wires the clicks, and onStart sizes the window and sets its final
 * background.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.net.MainApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApplyAgainDialogFragment extends BaseDialogFragment {

    public static ApplyAgainDialogFragment newInstance() {
        return new ApplyAgainDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A half-transparent background is applied here, but onStart runs later and replaces it
        // with a fully transparent one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
        View view = inflater.inflate(R.layout.fragment_apply_again_dialog, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Tapping this view closes the dialog without sending any request.
        view.findViewById(R.id.ll_again_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });
        // Records the click and nothing else; having a listener makes the view clickable, so taps
        // on it are handled here rather than passed to views beneath it.
        view.findViewById(R.id.ll_again_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                applyAgain();
            }
        });
    }

    /**
     * Each tap on the confirm button starts its own request, and the dialog stays open until that
     * request replies or fails.
     */
    private void applyAgain() {
        ApiUtils.getOlderApiRequest()
                .create(MainApiService.class)
                .applyAgain(ApiUtils.getGlobalHeaders(_mActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                        // Dismissing before the result is checked means the dialog closes on every
                        // reply, including a null one.
                        dismiss();
                        if (stringHttpResult == null) {
                            return;
                        }

                        // Only a code of 0 counts as success, and the follow-up work is left to
                        // ReapplyEvent listeners; any other code shows the server's message as a
                        // toast.
                        if ((stringHttpResult.getCode()) == 0) {
                            ReapplyEvent event = new ReapplyEvent();
                            BusManager.getBus().post(event);
                        }else{
                            ToastUtil.showToast(stringHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Request failures also close the dialog, and the message supplied by
                        // RxSubscribe is shown as given.
                        dismiss();
                        ToastUtil.showToast(message);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme comes from the module_vehicle resources, so this class needs that
        // module's R on the classpath.
        setStyle(BaseDialogFragment.STYLE_NORMAL, com.telnerex.module_vehicle.R.style.ad_dialog_theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the match-parent size and transparent background set here
        // are what the shown dialog uses.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
