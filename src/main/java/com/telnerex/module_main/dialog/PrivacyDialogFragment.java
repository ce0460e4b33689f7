/*
 * A privacy consent dialog that cannot be cancelled, so the user must pick exit or enter. Its tip
 * text comes from resources. The two key phrases inside it are colored, bolded and set to 14dp,
 * and the first phrase is clickable: it requests a service-agreement string from the server and
 * opens it through RouteUtils. Exit records disagreement and finishes the host activity. Enter
 * posts a PrivacyEvent, records agreement, calls the optional listener and dismisses. onCreate
 * sets the theme, and onStart sizes the window to a centered box 90% of the screen width.
 */
package com.telnerex.module_main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.PrivacyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.PrivacyUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.net.MainApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacyDialogFragment extends BaseDialogFragment {
    private TextView tv_privacy_tips;
    private TextView btn_exit, btn_enter;
    private SpannableString spannedString;
    private AgreePrivacyListener mAgreePrivacyListener;
    private MainModel model;

    public static PrivacyDialogFragment newInstance() {
        return new PrivacyDialogFragment();
    }

    public void setAgreePrivacyListener(AgreePrivacyListener mAgreePrivacyListener) {
        this.mAgreePrivacyListener = mAgreePrivacyListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set in onCreate, before the dialog is created, or it is not applied.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.PrivacyThemeDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        model = new MainModel(getContext());

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        //居中显示
        p.gravity = Gravity.CENTER;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // For a screen 1080 px wide, the width is (int)(1080 * 0.9) = 972 px.
        int x = (int) (width * 0.9);
        // The 0 height set here is replaced by WRAP_CONTENT on p and applied by setAttributes, so
        // the height wraps the content.
        window.setLayout(x, 0);  //宽度为屏幕宽度的90%，高度自适应
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_privacy, container, false);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);

        tv_privacy_tips = view.findViewById(R.id.tv_privacy_tips);
        btn_exit = view.findViewById(R.id.btn_exit);
        btn_enter = view.findViewById(R.id.btn_enter);
        String privacyTips = getResources().getString(R.string.privacy_tips);
        String privacyTips1 = getResources().getString(R.string.privacy_tips_key1);
        String privacyTips2 = getResources().getString(R.string.privacy_tips_key2);
        // Both key strings must occur inside privacy_tips. indexOf returns -1 otherwise, and the
        // setSpan calls below would throw IndexOutOfBoundsException.
        int color1 = privacyTips.indexOf(privacyTips1);
        int color2 = privacyTips.indexOf(privacyTips2);

        spannedString = new SpannableString(privacyTips);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        spannedString.setSpan(foregroundColorSpan, color1, color1 +
                privacyTips1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), color1, color1 +
                privacyTips1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlack));
        spannedString.setSpan(foregroundColorSpan2, color2, color2 +
                privacyTips2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), color2, color2 +
                privacyTips2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second argument true makes 14 a dp value rather than pixels, so the phrases scale
        // with screen density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14,true);
        spannedString.setSpan(sizeSpan, color1, color1 +
                privacyTips1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14,true);
        spannedString.setSpan(sizeSpan2, color2, color2 +
                privacyTips2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Only the first key phrase gets this span. Clicks that Tools.isFastClickView flags as too
        // fast are logged and skipped instead of sending a second request, and any exception is
        // printed rather than crashing the dialog.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                try {
                    boolean fastClickView = Tools.isFastClickView();
                    if (!fastClickView) {
                        observableServiceGuidelines();
                    }else{
                        System.out.println("***点击速度太快");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the link underline so the phrase keeps the color and bold style set
                // above.
                ds.setUnderlineText(false);
            }
        };

        spannedString.setSpan(clickableSpan, color1, color1 +
                privacyTips1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A highlight color of 0 stops the tapped phrase from being tinted. LinkMovementMethod is
        // what delivers taps to the ClickableSpan at all.
        tv_privacy_tips.setHighlightColor(0);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannedString);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Declining closes the dialog, persists the refusal and finishes the host
                // activity.
                dismissAllowingStateLoss();
                PrivacyUtils.setDisagree(getActivity());
                getActivity().finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The bus event goes out before agreement is stored and before the listener runs.
                // Any subscriber that reads PrivacyUtils synchronously may therefore still see the
                // earlier state.
                BusManager.getBus().post(new PrivacyEvent());
                PrivacyUtils.setAgree(getActivity());
                if (mAgreePrivacyListener != null) {
                    mAgreePrivacyListener.onClickAgreePrivacy();
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread. Errors
     * reach an empty _onError, so the user gets no feedback when the request fails.
     */
    private void observableServiceGuidelines() {
        ApiUtils.getOlderApiRequest().create(MainApiService.class).serviceGuidelines(ApiUtils.getGlobalHeaders(_mActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                      serviceGuidelines(stringHttpResult);
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }

    /**
     * The page opens only when the result code is 0 and the data is non-null and non-empty. The
     * trimmed data is passed with a fixed title to RouteUtils.getAgentWeb.
     */
    private void serviceGuidelines(HttpResult<String> stringHttpResult) {
        if (stringHttpResult.getCode()==0){
            if (stringHttpResult.getData()!=null  && !stringHttpResult.getData().equals("") ){
                RouteUtils.getAgentWeb(getActivity(),"海南充电桩移动端服务协议",stringHttpResult.getData().trim());

            }
        }
    }

    /**
     * Implemented by the host to continue once the user taps enter. It is called after agreement
     * has been recorded and before the dialog is dismissed.
     */
    public interface AgreePrivacyListener {
        public void onClickAgreePrivacy();
    }
}
