/*
 * Shows contact phone numbers and the app version. The numbers come from a server request that
 * starts in initView and is bound to the fragment's lifecycle. The reply fills the layout's first
 * phone row and, when several entries come back, adds one copied row to llPhone for each extra
 * entry. Tapping any row opens the dialer with that row's number through toPhone.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.model.ContactPhoneBean;
import com.telnerex.module_main.net.MainApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;

import java.util.List;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_cf_back;
    private TextView tv_cf_version;
    private TextView tv_phone_item;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    public static ContactFragment newInstance() {

        return new ContactFragment();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tv_cf_back = (TextView) view.findViewById(R.id.tv_cf_back);
        tv_cf_version = (TextView) view.findViewById(R.id.tv_cf_version);
        tv_cf_back.setOnClickListener(this);
        // The version name is appended to the prefix, so version 1.2.0 shows as "当前版本V1.2.0".
        tv_cf_version.setText("当前版本V" + AppInfoUtil.getAppVersionName(_mActivity));
        llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        tv_phone_item = (TextView) view.findViewById(R.id.tv_phone_item);
        // Until the reply arrives, this row dials whatever text it currently holds; when more than
        // one entry comes back, the reply replaces this listener.
        tv_phone_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                toPhone(tv_phone_item.getText().toString());
            }
        });
        getPhoneAndRemark().compose(bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<ContactPhoneBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<ContactPhoneBean>> listHttpResult) {
                            // Any exception while building rows, such as a null data list, is
                            // caught and printed, and the rows stay as they were at the moment it
                            // was thrown.
                            try {
                                // With exactly one entry, only its phone is shown, with no remark,
                                // on a transparent background; the existing listener then dials it
                                // because it reads the row's text.
                                if(listHttpResult.getData().size()==1){
                                    tv_phone_item.setText(listHttpResult.getData().get(0).phone);
                                    tv_phone_item.setBackgroundResource(R.color.transparent);
                                }else{
                                    int count=0;
                                    for (final ContactPhoneBean contactPhoneBean:listHttpResult.getData()) {
                                        if(count==0){
                                            // Phone and remark share one text, split by a line
                                            // break. Only the first phone.length() characters get
                                            // the bold and black spans, so for phone "12345" and
                                            // remark "hotline", characters 0–4 are styled and the
                                            // remark keeps the view's own style.
                                            SpannableString ss = new SpannableString(contactPhoneBean.phone +"\n"+ contactPhoneBean.remark);
                                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, contactPhoneBean.phone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );//粗体
                                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, contactPhoneBean.phone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                            tv_phone_item.setText(ss);
                                            tv_phone_item.setBackgroundColor(Color.parseColor("#F0F7F9"));
                                            // This replaces the text-reading listener, because the
                                            // row text now also holds the remark and would be
                                            // passed into the dialled number.
                                            tv_phone_item.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(View v) {
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                    toPhone(contactPhoneBean.phone);
                                                }
                                            });
                                        }else {
                                            // Child 0 of llPhone serves as the template for
                                            // colour, gravity, layout params and side padding, so
                                            // the first child of ll_phone must be a TextView;
                                            // otherwise the cast throws and the catch above stops
                                            // adding rows.
                                            TextView phoneNum=(TextView) llPhone.getChildAt(0);
                                            TextView textView = new TextView(getContext());
                                            textView.setTextColor(phoneNum.getTextColors());
                                            textView.setGravity(phoneNum.getGravity());
                                            // Text size is fixed at 12 sp instead of being copied
                                            // from the template.
                                            textView.setTextSize(12);
                                            textView.setLayoutParams(phoneNum.getLayoutParams());
                                            textView.setBackgroundColor(Color.parseColor("#F8FFF6"));
                                            textView.setPadding(phoneNum.getPaddingLeft(), 0, phoneNum.getPaddingRight(), 0);
                                            SpannableString ss = new SpannableString(contactPhoneBean.phone +"\n"+ contactPhoneBean.remark);
                                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, contactPhoneBean.phone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );//粗体
                                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, contactPhoneBean.phone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                            textView.setText(ss);
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(View v) {
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                    toPhone(contactPhoneBean.phone);
                                                }
                                            });
                                            llPhone.addView(textView);
                                        }

                                        count++;
                                    }
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                    }

                    // Errors are ignored, so a failed request leaves the layout's default row and
                    // its text-reading listener in place.
                    @Override
                    protected void _onError(int code, String message) {

                    }
                });


    }

    private LinearLayout llPhone;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_cf_back) {
            pop();
        }

    }

    //获取联系电话和备注信息
    public Observable<HttpResult<List<ContactPhoneBean>>> getPhoneAndRemark() {
        return ExHttp.RETROFIT().create(MainApiService.class).getPhoneAndRemark(ApiUtils.getGlobalHeaders(getContext()))
                .compose(RxHelper.handleResult2());
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission;
     * the user still has to place the call.
     */
    private void toPhone(String phone){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL); //"android.intent.action.DIAL"
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
