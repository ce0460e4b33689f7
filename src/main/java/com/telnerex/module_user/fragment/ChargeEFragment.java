/*
 * Shows a web page, whose address is looked up under the key "chargeEbi", in a JS-bridge web view,
 * and registers the native handlers that page calls: recharge, city selection, the rule pages and
 * toolbar toggling for coupons. The page reads the city through h5NeedData. A city picked later
 * arrives as a CityEvent and is sent back through the callback saved by "selectCity". A recharge
 * opens PayMethodsFragment with charge type 1. A matching PaySuccessEvent reports the pay status
 * to the order service and sets needPop, which the next onResume acts on.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.event.CityEvent;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeEFragment extends BaseJsWebFragment {

    /**
     * Returned by getWebViewParent; set only in initView, so it is null before then.
     */
    private LinearLayout rechargeEbiRoot;

    /**
     * Starts empty and is replaced in initView by the argument or the placeholder "请选择"; it is
     * shared by h5NeedData, recharge and chooseCity.
     */
    private String cityName = "";
    private String amount;
    private String areaName = "";
    /**
     * Only the latest "selectCity" callback is kept; chooseCity answers it, and it is never
     * cleared after answering.
     */
    private CallBackFunction selectCityFunction;
    /**
     * Set by paySuccess and reset by onResume, so the pop runs once per successful payment.
     */
    private boolean needPop = false;

    /**
     * The "city" and "area" keys must match the ones read back in initView.
     */
    public static ChargeEFragment newInstance(String cityName, String areaName) {
        Bundle args = new Bundle();
        args.putString("city", cityName);
        args.putString("area", areaName);
        ChargeEFragment fragment = new ChargeEFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity,"chargeEbi");
    }

    @Override
    protected String h5NeedData() {
        Map<String, String> cityMap = new HashMap<>();
        cityMap.put("city", cityName);
        return new Gson().toJson(cityMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_charge_ebi;
    }

    @Override
    public View getWebViewParent() {
        return rechargeEbiRoot;
    }

    @Override
    public void callJs() {
        //充值
        mBridgeWebView.registerHandler("recharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page must send JSON with "rechargeAmount"; a missing key or bad JSON throws
                // JSONException, which is caught, and nothing opens.
                try {
                    JSONObject obj = new JSONObject(data);
                    amount = obj.getString("rechargeAmount");
                    // Only amounts above zero open payment; the original string, not the parsed
                    // number, goes into the input.
                    if(ComUtility.objectToInteger(amount) > 0){
                        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
                        chargeAccountInput.setChargeType(1);
                        chargeAccountInput.setAmount(amount);
                        // An empty city or the placeholder becomes "全国"; for example, "请选择" is
                        // sent as "全国", and any picked city is sent as it is.
                        chargeAccountInput.setCity(cityName.isEmpty() || "请选择".equals(cityName) ? "全国" : cityName);
                        chargeAccountInput.setArea(areaName);
                        // Charge type 1 here is the value paySuccess checks for, so only this flow
                        // triggers the pop back.
                        extraTransaction().startDontHideSelf(PayMethodsFragment.newInstance(chargeAccountInput));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 选择城市
        mBridgeWebView.registerHandler("selectCity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is saved because the answer comes later, from chooseCity, after the
                // city screen posts a CityEvent.
                selectCityFunction = function;
                RouteUtils.startCityActivity(_mActivity, 2);
            }
        });

        //充值E币规则
        mBridgeWebView.registerHandler("handleRechargeRule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The last argument is a query suffix that selects which rule text the provision
                // page shows.
                RouteUtils.startProvisionExpActivity(_mActivity,"main","E币充值规则","?localtion=recharge");
            }
        });
        //退还说明
        mBridgeWebView.registerHandler("handleBackExplain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                RouteUtils.startProvisionExpActivity(_mActivity,"main","退还说明","?localtion=returnE");
            }
        });
        //显示优惠券
        mBridgeWebView.registerHandler("showCoupon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String status = obj.getString("status");
                    // Only status "0" hides the toolbar; other values leave it alone, and a
                    // missing "status" key throws and is caught.
                    if (status.equals("0")) {
                        if (myToolBarRL != null) {
                            myToolBarRL.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //关闭优惠券
        mBridgeWebView.registerHandler("closeCoupon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String status = obj.getString("status");
                    // Only status "1" shows the toolbar again, undoing "showCoupon".
                    if (status.equals("1")) {
                        if (myToolBarRL != null) {
                            myToolBarRL.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        rechargeEbiRoot = view.findViewById(R.id.recharge_ebi_root);

        Bundle args = getArguments();
        if(null != args) {
            cityName = args.getString("city");
            // A null or empty argument becomes the placeholder, which recharge later maps to "全国".
            cityName = cityName != null && !cityName.isEmpty() ? cityName : "请选择";
            // A missing "area" key makes areaName null, replacing its empty default.
            areaName = args.getString("area");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needPop) {
            // The flag is cleared before popping, so a later resume does not pop again.
            needPop = false;
            popTo(ChargeEFragment.class,true);
        }

    }

    @Override
    protected boolean userEventBus() {
        // Turns on event-bus registration so chooseCity and paySuccess receive events.
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "充E币";
    }

    @Override
    public void onDestroyView() {
        // Stores pay method 1 before the view is torn down.
        PayUtils.cacheSelectPayMethod(_mActivity, 1);
        super.onDestroyView();
    }

    @Subscribe
    public void chooseCity(CityEvent cityEvent) {
        if (cityEvent != null) {
            // Only the city changes here; areaName keeps its value from the arguments.
            cityName = cityEvent.getCity() != null && !cityEvent.getCity().isEmpty() ? cityEvent.getCity() : "请选择";
            if (selectCityFunction != null) {
                Map<String, String> cityMap = new HashMap<>();
                cityMap.put("city", cityName);
                // Replies in the same JSON shape as h5NeedData; if the page never asked, nothing
                // is sent.
                selectCityFunction.onCallBack(new Gson().toJson(cityMap));
            }
        }
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        if(paySuccessEvent != null && paySuccessEvent.chargeType == 1) {
            // Set before the upload, so the pop happens whatever the upload result is.
            needPop = true;
            PayStatusResultBean statusResultBean = new PayStatusResultBean();
            // The order sequence is left empty, and the trade sequence from the event identifies
            // the payment.
            statusResultBean.setOrderSeq("");
            statusResultBean.setOutTradeSeq(paySuccessEvent.tradeSeq);
            statusResultBean.setStatus(paySuccessEvent.payStatus);
            RouteUtils.getOrderModuleService().uploadOrderPayStatus(statusResultBean).subscribe(new RxSubscribe<HttpResult<Void>>() {
                // The upload's success and errors are both ignored.
                @Override
                protected void _onNext(HttpResult<Void> voidHttpResult) {

                }

                @Override
                protected void _onError(int code, String message) {

                }
            });
        }
    }
}
