/*
 * Shows the account-cancellation screen and drives the cancellation flow through
 * LogOutViewPresenter. When the view is created, it asks the presenter for the cancellation
 * description. The presenter answers through setAdapter, which fills the list, or setNetError,
 * which swaps in a reload view that repeats the request. The confirm button opens a LogOutDialog,
 * and a LogOutEvent received on the event bus hands its verifyCode to the presenter. The presenter
 * then reports back through logoutSuccess, which signs the user out and leaves the screen, or
 * through showButtonDialog, which picks a prompt by status code.
 */
package com.telnerex.module_user.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.event.LogOutEvent;
import com.telnerex.module_base.event.LogoutSuccessEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.LogOutAdapter;
import com.telnerex.module_user.dialog.LogOutDialog;
import com.telnerex.module_user.mvp.presenter.LogOutViewPresenter;
import com.telnerex.module_user.mvp.view.LogOutView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LogOutFragment  extends BaseMvpFragment<LogOutView, LogOutViewPresenter> implements LogOutView {

    private TextView confirmFreezeAccount;
    private RecyclerView userLogoutRv;
    private RelativeLayout logoutView;
    private View net_error_view;
    private TextView baseReloadTv;

    //弹出注销确认弹框
    private LogOutDialog logOutDialog;
    //错误提示弹框
    private DepositDoubleDialog depositDoubleDialog;

    /**
     * Returns true so this fragment takes part in event bus handling; logoutService relies on it
     * to receive LogOutEvent.
     */
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    public static LogOutFragment newInstance() {
        return new LogOutFragment();
    }

    @Override
    public LogOutViewPresenter initPresenter() {
        return new LogOutViewPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_logout;
    }

    @Override
    public void initView(View rootView) {
        back_icon.setImageResource(R.drawable.base_icon_close_black);
        confirmFreezeAccount = (TextView) rootView.findViewById(R.id.confirm_freeze_account);
        userLogoutRv = (RecyclerView) rootView.findViewById(R.id.user_logout_rv);
        logoutView = rootView.findViewById(R.id.logout_view);
        net_error_view = rootView.findViewById(R.id.net_error_view);
        baseReloadTv = net_error_view.findViewById(R.id.base_reload_tv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        userLogoutRv.setLayoutManager(linearLayoutManager);

        // This is the first description request. Its result arrives later through setAdapter or
        // setNetError, so until then the list and the error view keep the visibility the layout
        // gives them.
        if (presenter != null) {
            presenter.logoutAccountDescription();
        }
        // The reload link sits inside net_error_view and sends the same request again; if it
        // succeeds, setAdapter hides the error view again.
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (presenter != null) {
                    presenter.logoutAccountDescription();
                }
            }
        });
        //确定注销
        confirmFreezeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A new dialog is built on every tap and the field keeps only the latest one,
                // which is the one dismissLogOutDialog closes.
                logOutDialog = new LogOutDialog();
                FragmentManager fragmentManager = _mActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(logOutDialog, LogOutFragment.class.getSimpleName());
                // Committing with state loss allowed avoids an exception if the activity has
                // already saved its state, at the cost that the dialog may not be restored later.
                fragmentTransaction.commitAllowingStateLoss();

                // Reporting is wrapped so that a JSON or reporting failure only prints a stack
                // trace and does not undo the dialog that was already added.
                try {
                    JSONObject s = new JSONObject();
                    s.put("platform","android");
                    Tools.reportData(_mActivity,"ConfirmCloseAccount",s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToolsAnalysys.ConfirmCloseAccount(_mActivity);
            }
        });
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an empty message shows no toast; the
     * fallback branch of showButtonDialog relies on this.
     */
    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    /**
     * Closes the confirmation dialog through the same null-checked helper that onDestroy uses, so
     * calling it when no dialog is open does nothing.
     */
    @Override
    public void dismissMessageDialog() {
        dismissLogOutDialog();
    }

    /**
     * Forwards the verification code carried by the event to the presenter; nothing happens if the
     * presenter has not been created.
     */
    @Subscribe
    public void logoutService(LogOutEvent logOutEvent) {
        if (presenter != null) {
            presenter.logoutAccount(logOutEvent.verifyCode);
        }
    }

    /**
     * Showing the list also hides the error view, so a reload that succeeds after setNetError
     * brings back the normal screen.
     */
    @Override
    public void setAdapter(LogOutAdapter logOutAdapter) {
        userLogoutRv.setAdapter(logOutAdapter);
        logoutView.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void setNetError() {
        net_error_view.setVisibility(View.VISIBLE);
        logoutView.setVisibility(View.GONE);
    }

    /**
     * The toast is shown and UserUtil.loginOut runs before pop(), and LogoutSuccessEvent is posted
     * only after the fragment has been popped.
     */
    @Override
    public void logoutSuccess() {
        showMessage("注销成功");
        UserUtil.loginOut(_mActivity);
        pop();
        BusManager.getBus().post(new LogoutSuccessEvent());
    }

    /**
     * Maps a status code from the presenter to a prompt. Every dialog branch replaces
     * depositDoubleDialog, makes it non-cancelable so only its buttons close it, and calls
     * setTextStyle after show(). Each button callback first calls dismissButtonDialog and only
     * then navigates. Codes 300007, 300008, 300012, 300013 and 300016 use showIKnowDialog, and any
     * code not listed falls back to a toast through showMessage.
     */
    @Override
    public void showButtonDialog(int Status, String message) {
        // 按状态码弹出不同按钮的提示框
        if (Status == 300004) {
            // For 300004 the sure callback opens the Udesk customer chat and the cancel callback
            // only closes the dialog; 300014 and 300015 below are built the same way.
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "联系客服", "我知道了");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    dismissButtonDialog();
                    UdeskSDKManager.getInstance().entryChat(_mActivity);
                }
            });
            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissButtonDialog();
                }
            });
            depositDoubleDialog.setCancelable(false);
            depositDoubleDialog.show();
            depositDoubleDialog.setTextStyle();
        } else if (Status == 300005 || Status == 300006) {
            // For 300005 and 300006 it is the cancel callback that navigates, opening the deposit
            // screen through RouteUtils with the arguments 1, "", 0, "".
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "我知道了", "查看押金");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    dismissButtonDialog();
                }
            });

            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissButtonDialog();
                    RouteUtils.startDepositBaMoreActivity(_mActivity, 1, "", 0, "");
                }
            });
            depositDoubleDialog.setCancelable(false);
            depositDoubleDialog.show();
            depositDoubleDialog.setTextStyle();
        } else if (Status == 300010) {
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "我知道了", "去查看");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    dismissButtonDialog();
                }
            });

            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissButtonDialog();
                    // Pops back to the main fragment's class; false keeps the main fragment itself
                    // on the stack.
                    popTo(RouteUtils.getMainFragment().getClass(), false);
                }
            });
            depositDoubleDialog.setCancelable(false);
            depositDoubleDialog.show();
            depositDoubleDialog.setTextStyle();
        } else if (Status == 300011) {
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "我知道了", "去处理");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    dismissButtonDialog();
                }
            });

            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissButtonDialog();
                    // startDontHideSelf opens the violation screen on top without hiding this
                    // fragment.
                    extraTransaction().startDontHideSelf(RouteUtils.getViolationFragment(""));
                }
            });
            depositDoubleDialog.setCancelable(false);
            depositDoubleDialog.show();
            depositDoubleDialog.setTextStyle();
        } else if (Status == 300016) {
            showIKnowDialog(message);
        } else if (Status ==300012) {
            showIKnowDialog(message);
        } else if (Status == 300003 || Status == 300002) {
            // For 300002 and 300003 the chat is opened from the cancel callback, the reverse of
            // the 300004 branch.
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "我知道了", "联系客服");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    dismissButtonDialog();
                }
            });

            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissButtonDialog();
                    UdeskSDKManager.getInstance().entryChat(_mActivity);
                }
            });
            depositDoubleDialog.setCancelable(false);
            depositDoubleDialog.show();
            depositDoubleDialog.setTextStyle();
        } else if (Status == 300007 || Status == 300008) {
            showIKnowDialog(message);
        } else if (Status == 300013) {
            showIKnowDialog(message);
        } else if (Status == 300014 || Status == 300015) {
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "联系客服", "我知道了");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    dismissButtonDialog();
                    UdeskSDKManager.getInstance().entryChat(_mActivity);
                }
            });
            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissButtonDialog();
                }
            });
            depositDoubleDialog.setCancelable(false);
            depositDoubleDialog.show();
            depositDoubleDialog.setTextStyle();
        } else {
            showMessage(message);
        }
    }

    /**
     * 只用于 注销界面
     * @param message
     */
    private void showIKnowDialog(String message) {
        // Both callbacks only dismiss. setSureGone is called after show() and hides the sure
        // button, and as in the other branches setTextStyle comes last.
        depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + message, "取消", "我知道了");
        depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
            @Override
            public void clickSure() {
                dismissButtonDialog();
            }
        });

        depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
            @Override
            public void clickCancle() {
                dismissButtonDialog();
            }
        });
        depositDoubleDialog.setCancelable(false);
        depositDoubleDialog.show();
        depositDoubleDialog.setSureGone();
        depositDoubleDialog.setTextStyle();
    }

    @Override
    protected String getToolbarTitle() {
        return "确认注销";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * Both dialogs are closed after super.onDestroy so that neither outlives the fragment; both
     * helpers check for null, so nothing happens when no dialog was opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLogOutDialog();
        dismissButtonDialog();
    }


    /**
     * Dismissing with state loss allowed matches the way the dialog was added, and nulling the
     * field turns repeated calls from dismissMessageDialog and onDestroy into no-ops.
     */
    private void dismissLogOutDialog() {
        if (logOutDialog != null) {
            logOutDialog.dismissAllowingStateLoss();
            logOutDialog = null;
        }
    }

    /**
     * Clears the field after dismissing, so a later call, for example from onDestroy after a
     * button has already closed the dialog, does nothing.
     */
    private void dismissButtonDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog.dismiss();
            depositDoubleDialog = null;
        }
    }
}
