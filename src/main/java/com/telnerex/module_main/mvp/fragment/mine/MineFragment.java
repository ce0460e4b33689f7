/*
 * Shows the account page: initView binds the rows and asks the presenter for user info, and the
 * reply comes back through getUserInfoSuccess. That method switches the header between a phone
 * number with a logout row and a tap-to-login prompt, and sets the isLogin flag. In onClick,
 * isLogin decides whether the order, collection, wallet, feedback, suggestion and invoice rows
 * open their page or the login activity. Pages open as web views whose URLs are built from
 * CommonConfig.h5Url, as sibling fragments posted on the event bus, or as activities. User info is
 * fetched again when the fragment becomes visible and when a ChangeTabStatusEvent with index 100
 * or 101 arrives; logout clears stored values and posts index 0, which this fragment's own
 * subscriber ignores.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.ShakeControlEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.setStatusBarViewEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.mvp.activity.CommonProblemActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.model.MyLoginBean;
import com.telnerex.module_main.mvp.presenter.MinePresenter;
import com.telnerex.module_main.mvp.view.MineView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.utils.StringUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
public class MineFragment extends BaseMvpFragment<MineView, MinePresenter> implements MineView, View.OnClickListener {
    private RelativeLayout rl_mf_setting;
    /**
     * Rebuilt on each logout tap that finds a token, and used only to create and show that one
     * dialog.
     */
    private AlertDialog.Builder builder;
    private TextView tv_mf_mine, tv_mf_more,
            tv_mf_order, tv_mf_collect, tv_mf_wallet, tv_mf_complaint, tv_mf_suggest, tv_fp
            , tv_mf_contact, tv_mf_problem, tv_mf_login_out;
    private RelativeLayout rl_mf_login;//要登录部分，之前都隐藏起来
    private RoundImageView iv_mf_head;//头像
    /**
     * Boxed, but only ever assigned true or false, so the unboxing in onClick cannot meet null; it
     * becomes true only after a successful user-info reply or an enterprise login event.
     */
    private Boolean isLogin = false;//是否登录
    private ToggleButton tbn_ebi;//电瓶车控制
    private TextView tv_lhnf_agreement;//登录协议
    /**
     * Takes no arguments, because the page gets all its state from the presenter and from stored
     * preferences.
     */
    public static SupportFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public MinePresenter initPresenter() {
        // The presenter is given this fragment as its view, so its replies come back through the
        // callbacks below, such as getUserInfoSuccess and serviceGuidelines.
        return new MinePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean userEventBus() {
        // Turns on the event bus for this fragment, which the @Subscribe handlers below depend on.
        return true;
    }

    @Subscribe
    public void setStatusBarViewEvent(setStatusBarViewEvent myEvent) {
        // Reacts only to status number 3: it shows that number as a toast, then makes the status
        // bar transparent and not fitted to system windows, with keyboard handling enabled.
        if (myEvent.getStatusNum() == 3) {
            Toast_Dialog.getToastView(_mActivity, myEvent.getStatusNum() + "");
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.transparent)
                    .keyboardEnable(true)
                    .init();
        }
    }


    /**
     * Binds every view, sends most taps to onClick and starts the first user-info request; the
     * login rows keep their layout state until getUserInfoSuccess replies.
     */
    @Override
    public void initView(final View view) {
        rl_mf_setting = view.findViewById(R.id.rl_mf_setting);
        iv_mf_head = view.findViewById(R.id.iv_mf_head);
        tv_mf_mine = view.findViewById(R.id.tv_mf_mine);
        tv_mf_more = view.findViewById(R.id.tv_mf_more);
        tv_mf_order = view.findViewById(R.id.tv_mf_order);
        tv_mf_collect = view.findViewById(R.id.tv_mf_collect);
        tv_mf_wallet = view.findViewById(R.id.tv_mf_wallet);
        tv_mf_complaint = view.findViewById(R.id.tv_mf_complaint);
        tv_mf_suggest = view.findViewById(R.id.tv_mf_suggest);
        tv_fp = view.findViewById(R.id.tv_fp);
        tv_mf_contact = view.findViewById(R.id.tv_mf_contact);
        tv_mf_problem = view.findViewById(R.id.tv_mf_problem);
        tv_mf_login_out = view.findViewById(R.id.tv_mf_login_out);
        rl_mf_login = view.findViewById(R.id.rl_mf_login);
        tbn_ebi = view.findViewById(R.id.tbn_ebi);
        tv_mf_login_out.setOnClickListener(this);
        tv_mf_problem.setOnClickListener(this);
        tv_mf_contact.setOnClickListener(this);
        tv_mf_suggest.setOnClickListener(this);
        tv_mf_complaint.setOnClickListener(this);
        tv_fp.setOnClickListener(this);
        rl_mf_setting.setOnClickListener(this);
        tv_mf_collect.setOnClickListener(this);
        tv_mf_wallet.setOnClickListener(this);
        tv_mf_order.setOnClickListener(this);
        rl_mf_login.setOnClickListener(this);
        // The toggle writes its checked state into the shared CommonConfig.ShakeControlIsOpen flag
        // before posting the event, so subscribers that read the flag see the new value.
        tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbn_ebi.isChecked()) {
                    CommonConfig.ShakeControlIsOpen = true;
                } else {
                    CommonConfig.ShakeControlIsOpen = false;
                }
                BusManager.getBus().post(new ShakeControlEvent());
            }
        });
        // The reply arrives in getUserInfoSuccess; with no presenter, the header keeps its layout
        // defaults.
        if (presenter != null)
            presenter.getUserInfo();

        tv_lhnf_agreement = view.findViewById(R.id.tv_lhnf_agreement);
        // Two font runs with different colours set the agreement title apart from the lead-in
        // text, and Html.fromHtml applies the colour attributes.
        tv_lhnf_agreement.setText(Html.fromHtml("<font color='#9499A9'>登录即代表同意</font>" + "<font color='#017CFF'>《海南充电桩移动端服务协议》</font>"));
        tv_lhnf_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.isFastClickView filters out repeat taps; a tap that is too fast, or a
                // missing presenter, only prints a message. The presenter's answer comes back
                // through serviceGuidelines.
                if (!Tools.isFastClickView() && presenter != null) {
                    presenter.serviceGuidelines();
                } else {
                    System.out.println("***点击速度太快");
                }
            }
        });

    }

    /**
     * Dispatches on view id. Settings, contact, common problems and the header login row open
     * regardless of login; every other row needs isLogin to be true and otherwise starts
     * LoginHNActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_mf_setting) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SettingFragment.newInstance()));
        } else if (v.getId() == R.id.tv_mf_order) {
            //我的订单
            if (isLogin) {
                // The route after the hash picks the page inside the H5 app at CommonConfig.h5Url,
                // which opens in a web view titled like the row.
                String orderUrl = CommonConfig.h5Url + "index.html#/pages/my/order/index";
                RouteUtils.getAgentWeb(getActivity(), "我的订单", orderUrl);
            } else {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        } else if (v.getId() == R.id.tv_mf_collect) {
            //我的收藏
            if (isLogin) {
                // Set before the collection page opens, so that MyCollectFragment shows a login
                // prompt if its list request fails with code 20007.
                com.telnerex.module_base.utils.Tools.isClickCollect = true;
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyCollect2Fragment.newInstance()));
            } else {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        } else if (v.getId() == R.id.tv_mf_wallet) {
            //我的钱包
            if (isLogin) {
                String wallet = CommonConfig.h5Url + "index.html#/pages/my/wallet/myWallet/index";
                RouteUtils.getAgentWeb(getActivity(), "我的钱包", wallet);
            } else {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        } else if (v.getId() == R.id.tv_mf_complaint) {
            //问题反馈
            if (isLogin) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSuggestFragment("", "", "", "", "")));

            } else {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        } else if (v.getId() == R.id.tv_mf_suggest) {
            //意见建议
            if (isLogin) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(FeedbackFragment.newInstance()));

            } else {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        } else if (v.getId() == R.id.tv_mf_contact) {
            //联系我们
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(ContactFragment.newInstance()));
        } else if (v.getId() == R.id.tv_mf_problem) {
            //常见问题
            startActivity(new Intent(_mActivity, CommonProblemActivity.class));
        } else if (v.getId() == R.id.tv_mf_login_out) {
            //退出登录
            String token = ApiUtils.getToken(_mActivity);
            // The confirmation appears only when the stored token is non-empty; with no token, the
            // tap does nothing.
            if (token != null && !token.equals("")) {
                builder = new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("是否需要退出登录？").setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is read again when the button is pressed, because it may have
                        // been cleared while the dialog was open; local state is reset only if the
                        // token is still present.
                        String token = ApiUtils.getToken(_mActivity);
                        if (token != null && !token.equals("")) {
                            // Clears the token, the enterprise user info and the user type, posts
                            // index 0, then puts the header back into the tap-to-login state and
                            // hides the logout row.
                            ApiUtils.setSharedPreferencesValue(_mActivity, "token", "");

                            BusManager.getBus().post(new ChangeTabStatusEvent(0, ""));
                            ApiUtils.setSharedPreferencesValue(_mActivity, "enterpriseUserInfo", "");
                            ApiUtils.setSharedPreferencesValue(_mActivity, "userType", "");
                            tv_mf_mine.setText("点击登录");
                            tv_mf_more.setVisibility(View.VISIBLE);
                            rl_mf_login.setClickable(true);
                            isLogin = false;
                            tv_mf_login_out.setVisibility(View.GONE);
                        }
                        // The presenter's logout runs whether or not a token was still found; its
                        // reply lands in loginOut, which clears the token again and posts the same
                        // event.
                        if (presenter != null)
                            presenter.loginOut();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        } else if (v.getId() == R.id.rl_mf_login) {
            //去登录
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        } else if (v.getId() == R.id.tv_fp) {
            //发票中心
            if (isLogin) {
                String invoiceUrl = CommonConfig.h5Url + "index.html#/pages/my/invoice/myInvoice/index";
                RouteUtils.getAgentWeb(getActivity(), "我的发票", invoiceUrl);
            } else {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        }
    }


    /**
     * 获得用户信息
     *
     * @param httpResult
     */
    @Override
    public void getUserInfoSuccess(HttpResult<UserInfoBean2> httpResult) {
        // There are three outcomes. Code 0 with data shows the phone number and the logout row,
        // stores the balance and sets isLogin. Code 20007 or 401, or a null result, restores the
        // logged-out header. Any other code leaves the current state as it is.
        if (httpResult != null) {
            if (httpResult.getCode() == 0 && httpResult.getData() != null) {
                UserInfoBean2 userInfoBean = httpResult.getData();
                // Concatenating with an empty string turns a null phone number into the text null
                // rather than throwing.
                tv_mf_mine.setText(userInfoBean.getMobilePhone() + "");
                tv_mf_more.setVisibility(View.GONE);
                // Disabling the header row stops a logged-in user from reaching the login activity
                // through it.
                rl_mf_login.setClickable(false);
                isLogin = true;
                //存储余额
                SharedPreferences sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putFloat("account", userInfoBean.getAccount());
                editor.commit();
                tv_mf_login_out.setVisibility(View.VISIBLE);
            } else if ((httpResult.getCode() == 20007 || httpResult.getCode() == 401)) {//令牌过期
                tv_mf_mine.setText("点击登录");
                tv_mf_more.setVisibility(View.VISIBLE);
                rl_mf_login.setClickable(true);
                isLogin = false;
                tv_mf_login_out.setVisibility(View.GONE);
            }
        } else {
            tv_mf_mine.setText("点击登录");
            tv_mf_more.setVisibility(View.VISIBLE);
            rl_mf_login.setClickable(true);
            isLogin = false;
            tv_mf_login_out.setVisibility(View.GONE);
        }
    }


    /**
     * 退出登录
     */
    @Override
    public void loginOut() {
        // Called after the presenter's logout; it clears the token and posts ChangeTabStatusEvent
        // index 0, even if the dialog handler has already done both.
        ApiUtils.setSharedPreferencesValue(_mActivity, "token", "");
        BusManager.getBus().post(new ChangeTabStatusEvent(0, ""));
    }
/***************************退出登录结束*******************************/

    @Override
    public void showProgressDialog(String message) {

    }

    /**
     * These view callbacks are empty, so any progress or message the presenter sends is not
     * displayed on this page.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {

    }


    /**
     * When the fragment is shown again after being hidden, user info is fetched again so the
     * header reflects a login or logout done elsewhere.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (presenter != null)
                presenter.getUserInfo();
        }
    }


    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent myEvent) {
        // Index 100 or 101 refreshes user info, 1001 opens the login activity and 1002 applies a
        // stored enterprise login; any other index, including the 0 posted on logout, is ignored.
        if (myEvent.getIndex() == 100 || myEvent.getIndex() == 101) {
            if (presenter != null)
                presenter.getUserInfo();
        } else if (myEvent.getIndex() == 1001) {
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        } else if (myEvent.getIndex() == 1002) {//企业用户登录
            try {
                SharedPreferences sharedPreferences = _mActivity.getSharedPreferences("count",
                        Context.MODE_PRIVATE);
                String enterpriseUserInfo = sharedPreferences.getString("enterpriseUserInfo", "");
                // Blank or missing JSON skips the update; malformed JSON throws inside the try and
                // is only printed, leaving the header as it was.
                if (!StringUtils.isBlank(enterpriseUserInfo)) {
                    MyLoginBean myLoginBean = new Gson().fromJson(enterpriseUserInfo, MyLoginBean.class);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Copies the token, phone and user type from the parsed JSON into the same
                    // count preferences, then shows the email as the header name.
                    editor.putString("token", myLoginBean.getToken());
                    editor.putString("mobilePhone", myLoginBean.getMobilePhone());
                    editor.putString("userType", myLoginBean.getUserType() + "");
                    editor.commit();
                    tv_mf_mine.setText(myLoginBean.getEmail());
                    tv_mf_more.setVisibility(View.GONE);
                    rl_mf_login.setClickable(false);
                    isLogin = true;
                    tv_mf_login_out.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 服务协议H5
     *
     * @param httpResult
     */
    @Override
    public void serviceGuidelines(HttpResult<String> httpResult) {
        // Only code 0 with non-empty data opens the agreement, with the URL trimmed of surrounding
        // whitespace before loading; any other reply is ignored.
        if (httpResult.getCode() == 0) {
            if (httpResult.getData() != null && !httpResult.getData().equals("")) {
                RouteUtils.getAgentWeb(getActivity(), "海南充电桩移动端服务协议", httpResult.getData().trim());
            }
        }
    }
}
