/*
 * Starts charging from a charger code that was scanned or typed in. scan() sends the request and
 * maps the returned result code to one view action: a follow-up charging-status query, a success
 * screen, a message or confirm dialog, payment, or login. Most failure branches call startSpot()
 * so the user can try again. scanCharge() only verifies a code and passes the raw HttpResult to
 * the view. Each outcome is also recorded through reportData with a 成功/失败 label and a reason text.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.os.Vibrator;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargingResult;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ScanView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanPresenter extends BasePresenter<ScanView> {

    private Context context;
    private VehicleModel model;
    /**
     * Holds the code of the most recent scan() response. Only the _onNext of that request writes
     * and reads it.
     */
    private int status;

    public ScanPresenter(Context context) {
        this.context = context;
        model = new VehicleModel(context);
    }

    //震动
    public void vibrate() {
        // Gives a fixed 200 ms vibration through the system Vibrator service, using the Context
        // passed to the constructor.
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(200);
    }

    /**
     * 扫码核实二维码
     *
     * @param phone
     * @param fullCode
     */
    public void scanCharge(String phone, String fullCode) {
        // Shows the loading dialog before the request. Each callback of this request hides it
        // again.
        view.showBaseLoading("检测中...", 1);
        // This request is not bound to any lifecycle, unlike the ones in RemindCarPresenter. The
        // view checks below are the only guard against a detached view.
        model.scanCharge(phone, fullCode).subscribe(new RxSubscribe<HttpResult<ScanChargeBean>>() {

            @Override
            protected void _onNext(HttpResult<ScanChargeBean> result) {
                // On success the whole HttpResult, including its code, goes to the view, which
                // decides what to do with it.
                if (view != null) {
                    view.hideProgressDialog();
                    view.scanCharge(result);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // A failed request hides the loader, restarts scanning, shows the error and
                // reports it as 失败.
                view.hideProgressDialog();
                view.startSpot();
                view.showMessage(message);
                reportData("失败", message + "");
            }
        });
    }

    /**
     * 充电二维码申请
     *
     * @param phone
     * @param fullCode
     */
    public void scan(String phone, String fullCode, int orderType, int inputType, String vin) {
        view.showBaseLoading("检测中...", 1);
        // orderType goes to the model. inputType and vin stay local and are used only by the
        // follow-up status query and the message choice for repeated requests.
        model.scan(phone, fullCode, orderType).subscribe(new RxSubscribe<HttpResult<Void>>() {

            @Override
            protected void _onNext(HttpResult<Void> result) {
                status = result.getCode();
                // The loader is hidden for every status before branching. Branches that start
                // queryChargingStatus show no loader while that second request runs.
                view.hideProgressDialog();
                if (status == 0) {
                    // inputType == 1 扫码进入 ， 2 输入boxNo
                    queryChargingStatus(vin, inputType);
                } else if (status == 40105) {
                    // Handled exactly like code 0: the outcome is decided by the charging-status
                    // query, not by this response.
                    queryChargingStatus(vin, inputType);
                    //充电成功
                } else if (status == 40106) {
                    view.chargeSuccess();
                    reportData("成功", result.getMessage() + "");
                    //该充电桩编号不存在
                } else if (status == 40108) {
                    view.showMessage("该充电桩编号不存在");
                    reportData("失败", "该充电桩编号不存在");
                    view.startSpot();
                    //该充电桩编号不存在
                } else if (status == 40109) {
                    view.showMessage("该充电桩编号不存在");
                    reportData("失败", "该充电桩编号不存在");
                    view.startSpot();
                    //充电桩正在被使用
                } else if (status == 40103) {
                    // Confirm-dialog branches do not call startSpot(), so scanning is not
                    // restarted here.
                    view.showConfirmDialog("此充电桩正在被使用", "换个试试吧~", 0);
                    reportData("失败", "此充电桩正在被使用，换个试试吧~");
                    //充电桩故障
                } else if (status == 40101) {
                    view.showConfirmDialog("充电桩故障", "请换个充电桩试试吧~", 0);
                    reportData("失败", "充电桩故障，请换个充电桩试试吧");
                    //充电桩故障，请尝试将充电桩红色紧急按钮抬起
                    // 再插枪充电
                } else if (status == 40200) {
                    // Only this dialog passes 1 as the last argument; every other confirm dialog
                    // passes 0.
                    view.showConfirmDialog("充电桩故障", "试试将充电桩红色紧急按钮抬起\n再插枪充电", 1);
                    reportData("失败", "充电桩故障，试试将充电桩红色紧急按钮抬起，再插枪充电");
                    //充电桩暂时失联
                } else if (status == 40102) {
                    view.showConfirmDialog("此充电桩暂时失联", "请自行检查是否充电成功", 0);
                    reportData("失败", "此充电桩暂时失联，请自行检查是否充电成功");
                    //已超时
                } else if (status == 40002) {
                    view.showConfirmDialog("已超时", "请重新扫码充电，并确保充电枪已插入车辆充电口", 0);
                    reportData("失败", "已超时，请重新扫码充电，并确保充电枪已插入车辆充电口");
                    //操作过于频繁
                } else if (status == 40104) {
                    // For any inputType other than 1 or 2, no message is shown and nothing is
                    // reported, but scanning still restarts.
                    if (inputType == 1) {
                        view.showMessage("扫码太频繁，请稍后再试~");
                        reportData("失败", "扫码太频繁，请稍后再试~");
                    } else if (inputType == 2) {
                        view.showMessage("操作太频繁，请稍后再试~");
                        reportData("失败", "操作太频繁，请稍后再试~");
                    }
                    view.startSpot();
                    //充电桩已放电或应答成功
                } else if (status == 40204 || status == 40205) {
                    view.chargeSuccess();
                    if (status == 40204) {
                        reportData("成功", "充电桩已放电");
                    } else if (status == 40205) {
                        reportData("成功", "充电桩应答成功");
                    }
                    //充电桩故障，请换个充电桩试试吧~
                } else if (status == 40203) {
                    view.showConfirmDialog("充电桩故障", "请换个充电桩试试吧~", 0);
                    reportData("失败", "充电桩故障，请换个充电桩试试吧~");
                    //跳转到支付界面
                } else if (status == 2) {
                    // Goes to payment without a report entry and without restarting scanning.
                    view.rentPayment();
                    //未登录
                } else if (status == 1) {
                    reportData("失败", "未登录");
                    // Reports first, then opens the login screen. Scanning is not restarted.
                    RouteUtils.startLoginActivity(context);
                    // 扫码/输入失败
                } else if (status == -1) {
                    view.showMessage(result.getMessage());
                    reportData("失败", result.getMessage() + "");
                    view.startSpot();
                } else if (status == -2) {
                    view.showMessage(result.getMessage());
                    reportData("失败", result.getMessage() + "");
                    view.startSpot();
                    //充电桩平台认证信息失效
                } else if (status == -3) {
                    view.showMessage("充电桩平台认证信息失效,请尝试重新扫码");
                    reportData("失败", "充电桩平台认证信息失效,请尝试重新扫码");
                    view.startSpot();
                    // 申请充电失败
                } else {
                    view.showMessage(result.getMessage());
                    reportData("失败", result.getMessage() + "");
                    view.startSpot();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // 接收异常
                view.hideProgressDialog();
                view.startSpot();
                view.showMessage(message);
                reportData("失败", message + "");
            }
        });
    }

    //充电状态管理
    private void queryChargingStatus(String vin, int inputType) {
        // Any emitted ChargingResult counts as success, whatever its contents. Only an error leads
        // to the retry prompt.
        model.queryCharging(vin).subscribe(new RxSubscribe<ChargingResult>() {

            @Override
            protected void _onNext(ChargingResult result) {
                // 查询充电成功
                view.chargeSuccess();
                reportData("成功", result.getMessage() + "");
            }

            @Override
            protected void _onError(int code, String message) {
                // 接收异常
                if (inputType == 1) {
                    view.showMessage("请尝试重新扫码");
                    reportData("失败", "请尝试重新扫码");
                } else if (inputType == 2) {
                    view.showMessage("请尝试重新输入");
                    reportData("失败", "请尝试重新输入");
                }
                view.startSpot();
            }
        });
    }

    /**
     * Builds a JSON object with the fields platform, eventResult and failureReasons from the two
     * arguments.
     */
    public void reportData(String eventResult, String failureReasons) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            // Adding "" turns a null argument into the text "null", so the key is still stored
            // instead of being left out of the object.
            jsonObject.put("eventResult", eventResult + "");
            jsonObject.put("failureReasons", failureReasons + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
