/*
 * Hosts the vehicle guide web page inside a JS-bridge web fragment, with a level argument that
 * shapes the page URL. getUrl builds the address from a configured key, and getWebViewParent
 * supplies the container bound in initView. callJs registers two handlers the page can call.
 * "deblockCarType" opens the deposit screen for the car type the page sends. A
 * RefreshUserFragmentData event sets a flag that makes the fragment go back the next time it
 * resumes.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:用车指南
 */
public class CarTypeFragment extends BaseJsWebFragment {

    private LinearLayout userCarTypeBackLl;
    private TextView userCarTypeTitleTv;
    private RelativeLayout userWebviewContainerRl;
    private String uri;
    /**
     * Holds the last car type parsed from a deblockCarType call.
     */
    private int carType;//宝典类型
    /**
     * Read from the arguments in initView; 0 when the argument is absent.
     */
    private int currentLevel;

    public static CarTypeFragment newInstance(int dataSource) {
        CarTypeFragment fragment = new CarTypeFragment();
        Bundle bundle = new Bundle();
        // The dataSource value is stored under the "currentLevel" key that initView reads back.
        bundle.putInt("currentLevel", dataSource);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The address is read again on every call. Level 0 requests local=1 while current stays 0,
     * giving "?local=1&current=0". Level 2 gives "?local=2&current=2".
     */
    @Override
    public String getUrl() {
        uri = ApiUtils.getClauseAddressByKey(_mActivity, "useVehicleModelUrl");
        if (currentLevel == 0){
            return uri + "?local=1" + "&current=" + currentLevel;
        }else {
            return uri + "?local=" + currentLevel + "&current=" + currentLevel;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_car_type;
    }

    @Override
    public View getWebViewParent() {
        // Returns the container bound in initView, so it is null before initView has run.
        return userWebviewContainerRl;
    }

    @Override
    public void callJs() {
        // With no bridge web view, no handlers are registered and page calls to them go
        // unanswered.
        if (mBridgeWebView == null) {
            return;
        }
        mBridgeWebView.registerHandler("deblockCarType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The page must send JSON with a carType field; for example {"carType":"3"}
                    // parses to 3 and opens the deposit screen with 3. Malformed JSON or a missing
                    // key is caught as JSONException and only logged.
                    JSONObject jsonObject = new JSONObject(data);
                    carType = Integer.parseInt(jsonObject.getString("carType"));
                    RouteUtils.startDepositBaMoreActivity(_mActivity,1,"",
                            carType,"",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Ignores its data and only resets the title text. Neither handler calls function, so the
        // page never gets a reply.
        mBridgeWebView.registerHandler("goToVehicleModelDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    userCarTypeTitleTv.setText("用车指南");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        userCarTypeBackLl = view.findViewById(R.id.back_ll);
        userCarTypeTitleTv = view.findViewById(R.id.title_tv);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of 0 selects the local=1 form in getUrl.
            currentLevel = bundle.getInt("currentLevel", 0);
        }
        userWebviewContainerRl = view.findViewById(R.id.user_webview_container_rl);
        initEvent();
    }

    private boolean needPop = false;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before going back, so the back action runs once per event.
        if (needPop) {
            needPop = false;
            _mActivity.onBackPressed();
        }
    }
    private void initEvent() {
        userCarTypeBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                _mActivity.onBackPressed();
            }
        });
    }


    @Subscribe
    public void refreshUserData(RefreshUserFragmentData event) {
        // Only records the event; the back action waits for onResume, so it runs when this
        // fragment is in front again.
        needPop = true;
    }


    @Override
    protected String getToolbarTitle() {
        return "车型宝典";
    }

    @Override
    protected boolean hasToolbar() { return true;}

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
