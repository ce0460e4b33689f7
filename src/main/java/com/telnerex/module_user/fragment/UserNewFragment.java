/*
 * Builds the user-center screen: it reads cached account flags from the "count" preferences, binds
 * the views, wires the menu clicks and asks the presenter for data. Most entries first check for a
 * stored token and send the user to login when it is empty. Organisation accounts (orgUser == 1)
 * load through queryAccountt and are drawn by getAccountInfo. Other logged-in users load through
 * getUserCenterDisplayInfo and are drawn by refreshUserPage, and guests get refreshUserPage(null)
 * with no request. EventBus handlers reload after payments, swap the avatar, and set a flag that
 * pops the stack on the next resume.
 */
package com.telnerex.module_user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.SetHeaderSuccessEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserNewFragmentPresenter;
import com.telnerex.module_user.mvp.view.UserNewView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/fragment/menu")
public class UserNewFragment extends BaseMvpFragment<UserNewView, UserNewFragmentPresenter> implements UserNewView {

    private LinearLayout ic_order, ic_wallet, car_type, user_invite_friend_ll, ic_help, activity_center,ly_deposit_charge,ly_ebi_charge;
    private LinearLayout org_user_layout,enterpriseBalanceMenu,user_illegalinfo_ll;
    private ImageView img_setting, img_head, img_displayname_arrow, user_car_time_img, user_red_dot;
    private TextView remainder_time, deposit_user,deposit_user_text, user_car_time, order_text, tv_car_type, user_message_count, user_messgae_tip, user_old_tip, user_displayname,certificate_info;
    private TextView violationCountTV,violationUnitTV,orderUnitTV;
    private RelativeLayout user_message_rl;
    private SharedPreferences sp;
    /**
     * Read from preferences in initView. It is -1 when the key is absent, and only the value 1
     * selects the organisation-account path for loading, display and the deposit click.
     */
    private int orgUser;
    /**
     * Passed to UserUtil.setHeadImg along with the image URL when a logged-in user's page is
     * drawn.
     */
    private String authId = "";
    private FrameLayout userContainer;
    /**
     * Deposit level from the last user page. It is handed to CarTypeFragment, so it stays 0 until
     * a logged-in page has loaded.
     */
    private int currentLevel;
    /**
     * Rental balance text from the last user page, with null stored as "". The wallet click
     * converts it with ComUtility.objectToFloat.
     */
    private String rentMins = "";
    private TextView tvB2cAmount;
    /**
     * Original size of the enterprise balance text in pixels, captured once at bind time.
     * refreshUserPage restores it after an enlarged status label was shown.
     */
    private float b2cAmountTextSize;
    private ImageView ivB2c;
    public static UserNewFragment newInstance() {
        return new UserNewFragment();
    }

    @Override
    public UserNewFragmentPresenter initPresenter() {
        return new UserNewFragmentPresenter(_mActivity,this);
    }


    private String orgName = "";
    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_main_tool_bar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_main_fragment;
    }

    @Override
    public void initView(View view) {
        // These preference values are read before the views are bound and before refreshUserData
        // runs, because orgUser decides which presenter query is made.
        sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        authId = sp.getString("authId", "");
        orgUser = sp.getInt("orgUser", -1);
        orgName = sp.getString("orgName", "");
        // Adds the " >" marker only to a non-empty name, so "ABC" becomes "ABC >" and an empty
        // name stays empty.
        orgName = orgName.isEmpty() ? "" : orgName + " >";
        initLayoutView(view);
        initEvent();
        // Loads data straight away with a null event, using the same path the event bus takes.
        refreshUserData(null);
    }

    private void initLayoutView(View view) {
        user_illegalinfo_ll = view.findViewById(R.id.user_illegalinfo_ll);
        ly_ebi_charge = view.findViewById(R.id.ly_ebi_charge);
        ly_deposit_charge = view.findViewById(R.id.ly_deposit_charge);
        violationCountTV = view.findViewById(R.id.violation_text);
        violationUnitTV = view.findViewById(R.id.violation_unit_tv);
        orderUnitTV = view.findViewById(R.id.order_unit_tv);
        img_head = view.findViewById(R.id.img_head);
        user_red_dot = view.findViewById(R.id.user_red_dot);
        user_displayname = view.findViewById(R.id.user_displayname);
        img_displayname_arrow = view.findViewById(R.id.img_displayname_arrow);
        userContainer = view.findViewById(R.id.app_user_center_ll);
        remainder_time = view.findViewById(R.id.remainder_time);
        deposit_user = view.findViewById(R.id.deposit_user);
        deposit_user_text=view.findViewById(R.id.deposit_user_text);
        user_car_time = view.findViewById(R.id.user_car_time);
        user_car_time_img = view.findViewById(R.id.user_car_time_img);
        org_user_layout = view.findViewById(R.id.org_user_layout);
        order_text = view.findViewById(R.id.order_text);
        user_old_tip = view.findViewById(R.id.user_old_tip);
        ic_order = view.findViewById(R.id.ic_order);
        ic_wallet = view.findViewById(R.id.ic_wallet);
        car_type = view.findViewById(R.id.car_type);
        user_invite_friend_ll = view.findViewById(R.id.user_invite_friend_ll);
        user_message_rl = view.findViewById(R.id.user_message_rl);
        ic_help = view.findViewById(R.id.ic_help);
        activity_center = view.findViewById(R.id.activity_center);
        img_setting = view.findViewById(R.id.img_setting);
        tv_car_type = view.findViewById(R.id.tv_car_type);
        user_messgae_tip = view.findViewById(R.id.user_messgae_tip);
        user_message_count = view.findViewById(R.id.user_message_count);
        certificate_info = view.findViewById(R.id.certificate_info);
        // Underlines the certificate link text by setting the paint flag directly.
        certificate_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        enterpriseBalanceMenu = view.findViewById(R.id.enterprise_balance_menu);
        tvB2cAmount = view.findViewById(R.id.tv_b2c_amount);
        // getTextSize returns pixels, which is why the restore in refreshUserPage passes
        // COMPLEX_UNIT_PX.
        b2cAmountTextSize = tvB2cAmount.getTextSize();
        ivB2c = view.findViewById(R.id.iv_b2c);
    }

    private void initEvent() {
        user_invite_friend_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(InviteFriendFragment.newInstance());
            }
        });
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    navigateToLogin();
                } else {
                    start(UserInfoFragment.newInstance());
                }
            }
        });
        user_displayname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLogin()) {
                    navigateToLogin();
                }else
                {
                    start(UserInfoFragment.newInstance());
                }
            }
        });

        ly_ebi_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLogin()) navigateToLogin();
                else
                {
                    // Uses the saved city, or the literal default "请选择" when none was stored,
                    // together with the current district from MapUtil.
                    String city = BLUtils.getStringValue(_mActivity,"select_city","请选择");
                    String district = MapUtil.getDistrict();
                    start(ChargeEFragment.newInstance(city,district));
                }
            }
        });

        ly_deposit_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For organisation accounts the deposit entry does nothing at all, not even the
                // login check.
                if(orgUser==1){
                    return;
                }
                if(isLogin()) navigateToLogin();
                else
                    RouteUtils.startDepositBaMoreActivity(_mActivity,1,"",0,"");
            }
        });

        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(UserSettingFragment.newInstance());
            }
        });
        ic_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    navigateToLogin();
                } else {
                    start(RouteUtils.startMyOrderFragment());
                }
            }
        });
        ic_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    navigateToLogin();
                } else {
                    // An empty rentMins is passed through objectToFloat like any other value.
                    RouteUtils.startWalletActivity(_mActivity, ComUtility.objectToFloat(rentMins));
                }
            }
        });
        car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    navigateToLogin();
                } else {
                    // Opens the car-type screen with the deposit level cached by the last
                    // refreshUserPage.
                    start(CarTypeFragment.newInstance(currentLevel));
                }
            }
        });
        activity_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(UserActivityCenterFragment.newInstance());
            }
        });
        user_message_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target as navigateToLogin, opened directly.
                if (isLogin()) {
                    start(LoginFragment.newInstance(false));
                } else {
                    start(MessageCenterFragment.newInstance());
                }
            }
        });
        ic_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(RouteUtils.startUserGuideFragment());
            }
        });

        user_illegalinfo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLogin()) navigateToLogin();
                else
                {
                    start(RouteUtils.getViolationFragment(""));
                }
            }
        });

        enterpriseBalanceMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(UserB2cFragment.newInstance());
            }
        });

        certificate_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(BusinessLicensesFragment.newInstance());
            }
        });
    }

    // Returns true when no token is stored, i.e. the user still has to log in.
    private boolean isLogin() {
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            return true;
        }
        return false;
    }

    @Override
    public void navigateToLogin() {
        start(LoginFragment.newInstance(false));
    }

    @Override
    public void getAccountInfo(AccountInfo accountInfo) {
        // Organisation layout: the avatar stops being clickable, the wallet is disabled and the
        // organisation block is shown. refreshUserPage later resets all three.
        if (orgUser == 1) {
            img_head.setClickable(false);
            ic_wallet.setEnabled(false);
            user_car_time_img.setVisibility(View.VISIBLE);
            org_user_layout.setVisibility(View.VISIBLE);
            user_displayname.setText(orgName);
            // Formats to two decimals plus a trailing space, so 12.5 becomes "12.50 ".
            remainder_time.setText("" + String.format("%.2f ", Double.valueOf(accountInfo.getRemainderTime())));
            String timeStr = Tools.getTimeStr(accountInfo.getCostMins());
            if (!TextUtils.isEmpty(timeStr)) {
                // Text size shrinks as the duration string gets longer. A string containing "天"
                // gets 12sp, one containing "小时" gets 16sp, and anything else gets 22sp. An empty
                // string keeps the size it already had.
                if (timeStr.contains("天")) {
                    user_car_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if (timeStr.contains("小时")) {
                    user_car_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    user_car_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }
            }
            // The duration string is parsed as HTML, so any markup Tools.getTimeStr puts in it is
            // rendered rather than shown as text.
            user_car_time.setText(Html.fromHtml(timeStr));
            // In this layout the deposit slot shows the total order count under a "总订单" label
            // instead of a deposit amount.
            deposit_user.setText(accountInfo.getOrderCount() + " ");
            deposit_user_text.setText("总订单");
            violationUnitTV.setVisibility(View.GONE);
            orderUnitTV.setVisibility(View.GONE);
        } else {
            // Non-organisation branch: it undoes the organisation-only visibility and labels. The
            // wallet's enabled state is left as it was.
            img_head.setClickable(true);
            org_user_layout.setVisibility(View.GONE);
            user_car_time_img.setVisibility(View.GONE);
            deposit_user_text.setText("押金");
            user_displayname.setText(orgName);
            img_displayname_arrow.setVisibility(View.GONE);
            violationUnitTV.setVisibility(View.GONE);
            orderUnitTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshUserPage(UserPageInfo userPageInfo) {
        // Resets every view that getAccountInfo or an earlier enterprise display may have changed,
        // so each call starts from the personal-account layout.
        img_head.setClickable(true);
        ic_wallet.setEnabled(true);
        org_user_layout.setVisibility(View.GONE);
        user_car_time_img.setVisibility(View.GONE);
        deposit_user_text.setText("押金");
        enterpriseBalanceMenu.setVisibility(View.GONE);
        ivB2c.setVisibility(View.GONE);
        img_displayname_arrow.setVisibility(View.GONE);
        // isLogin is true when there is no token, so this branch needs both a token and page data.
        // Anything else falls to the guest defaults below.
        if (!(isLogin()) && userPageInfo != null) {
            int authenticationStatus = userPageInfo.getAuthenticationStatus();
            String reviewStatusDesc = userPageInfo.getReviewStatusDesc();
            rentMins = userPageInfo.getRentMins();
            String deposit = userPageInfo.getDeposit();
            // Null strings from the page data become "", so the text views and the later float
            // conversion never receive null.
            rentMins = rentMins == null ? "" : rentMins;
            deposit = deposit == null ? "" : deposit;
            reviewStatusDesc = reviewStatusDesc == null ? "" : reviewStatusDesc;
            // Like orgName, a non-empty status gets " >" appended, for example "已认证" becomes "已认证
            // >".
            reviewStatusDesc = reviewStatusDesc.isEmpty() ? "" : reviewStatusDesc + " >";
            user_displayname.setTextColor(getResources().getColor(R.color.white));
            // The name stays white only when authentication status is 2, review status is 1 and
            // isExpire is 0. Any other combination uses the user_display_name colour.
            if (authenticationStatus == 2 && userPageInfo.getReviewStatus() == 1 && userPageInfo.getIsExpire() == 0) {
                user_displayname.setTextColor(getResources().getColor(R.color.white));
            } else {
                user_displayname.setTextColor(getResources().getColor(R.color.user_display_name));
            }
            currentLevel = userPageInfo.getDepositLevel();
            // Levels 1 to 4 map to their own unlocked labels. Any other value, for example 0 or 5,
            // shows the generic "unlock more" prompt.
            if (userPageInfo.getDepositLevel() == 1) {
                tv_car_type.setText("已解锁LV1车型");
            } else if (userPageInfo.getDepositLevel() == 2) {
                tv_car_type.setText("已解锁LV2车型");
            } else if (userPageInfo.getDepositLevel() == 3) {
                tv_car_type.setText("已解锁LV3车型");
            } else if (userPageInfo.getDepositLevel() == 4) {
                tv_car_type.setText("已解锁LV4车型");
            } else
                tv_car_type.setText("解锁更多车型");

            user_displayname.setText(reviewStatusDesc);
            remainder_time.setText(rentMins);
            deposit_user.setText(deposit);
            int currentOrderNum = userPageInfo.getCurrentOrderNum();
            int illegalPendingNum = userPageInfo.getIllegalPendingNum();
            String orderTip = "";
            String violationTip = "";
            // Only a positive count is shown, with its unit. For example 3 gives "3" plus the
            // unit, while 0 gives empty text and a hidden unit. The violation count below follows
            // the same rule.
            if (currentOrderNum > 0) {
                orderTip += currentOrderNum;
                orderUnitTV.setVisibility(View.VISIBLE);
            }
            else{
                orderUnitTV.setVisibility(View.GONE);
            }
            if (illegalPendingNum > 0) {
                violationTip += illegalPendingNum;
                violationUnitTV.setVisibility(View.VISIBLE);
            } else
                violationUnitTV.setVisibility(View.GONE);
            order_text.setText(orderTip);
            violationCountTV.setText(violationTip);
            // The avatar is reloaded on every refresh from the page's image URL, and the cached
            // authId is passed along with it.
            UserUtil.setHeadImg(_mActivity, img_head, userPageInfo.getImageUrl(), authId);
            String agencyId = ApiUtils.getAgencyId(_mActivity);
            // The enterprise balance entry appears only for non-organisation users whose stored
            // agency id is non-empty and not "00". Otherwise it stays hidden from the reset at the
            // top.
            if (orgUser != 1 && !TextUtils.isEmpty(agencyId) && !agencyId.equals("00")) {

                enterpriseBalanceMenu.setVisibility(View.VISIBLE);
                ivB2c.setVisibility(View.VISIBLE);
                tvB2cAmount.setText(""+userPageInfo.getCompanyRemainderAmountDesc());
                // The two fixed status labels "暂不可用" and "无限制" are matched after trimming. They
                // are drawn at 18sp via the single-argument setTextSize. Numeric amounts go back
                // to the size captured at bind time.
                if(!TextUtils.isEmpty(userPageInfo.getCompanyRemainderAmountDesc())
                        && ("暂不可用".equals(userPageInfo.getCompanyRemainderAmountDesc().trim())
                        || "无限制".equals(userPageInfo.getCompanyRemainderAmountDesc().trim())))
                {
                    tvB2cAmount.setTextSize(18);
                }
                else
                {
                    tvB2cAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, b2cAmountTextSize);
                }
            }
        } else {
            // Guest defaults: zero balances, no counts, the visitor label and the default avatar
            // from a null URL with an empty authId.
            user_displayname.setText("游客 >");
            order_text.setText("");
            tv_car_type.setText("解锁更多车型");
            violationCountTV.setText("");
            remainder_time.setText("0.00");
            deposit_user.setText("0.00");

            user_displayname.setTextColor(getResources().getColor(R.color.white));
            UserUtil.setHeadImg(_mActivity, img_head, null, "");
            violationUnitTV.setVisibility(View.GONE);
            orderUnitTV.setVisibility(View.GONE);
        }
    }


    @Override
    public void setMessageCount(String s) {
        // A null or empty count hides the badge, and any other string is shown as it is.
        if (!TextUtils.isEmpty(s)) {
            user_message_count.setText(s);
            user_message_count.setVisibility(View.VISIBLE);
        } else
            user_message_count.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Subscribe
    public void refreshUserData(RefreshUserFragmentData event) {
        // Entry point for the initial load, RefreshUserFragmentData events and paySuccess. The
        // presenter is checked for null before either query is made.
        if (!isLogin()) {
            if (orgUser == 1) {
                if (presenter != null) {
                    presenter.queryAccountt();
                }
            } else {
                if (presenter != null) {
                    presenter.getUserCenterDisplayInfo();
                }
            }
        } else {
            // With no token, the guest view is drawn locally and no request is made.
            refreshUserPage(null);
        }
    }

    @Subscribe
    public void userRefresh(UserVerifyEvent event) {
        // Only sets a flag here. The pop itself happens in onResume, once this fragment is back on
        // screen.
        needPop = true;
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent event) {
        // Reloads with the same account-type choice as the initial load, so balances reflect the
        // payment.
        refreshUserData(null);
    }

    @Subscribe
    public void setHeader(SetHeaderSuccessEvent event) {
        // Shows the new avatar URL from the event straight away, without reloading the whole page.
        if (event != null && _mActivity != null) {
            ImageLoader.getInstance().displayImage(event.headerUrl, img_head);
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    private boolean needPop = false;
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before popping, so one verify event causes a single pop. The user
        // container is hidden first so its content is not seen during the transition.
        if (needPop) {
            needPop = false;
            userContainer.setVisibility(View.GONE);
            popTo(UserNewFragment.class, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Posts the main-screen refresh event before the base teardown runs.
        BusManager.getBus().post(new RefreshMainFragmentEvent());
        super.onDestroyView();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
