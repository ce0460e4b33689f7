package com.telnerex.module_order.fragment;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ReportResultEvent;
import com.telnerex.module_base.event.ShowLivenessErrorDialogEvent;
import com.telnerex.module_base.event.ToLivenessEvent;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.utils.BMWUtils;
import com.telnerex.mylibrary.event.BusManager;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Order screen reached through the "/order/map/order" route. It drives door open, close and return
 * over Bluetooth with BMWUtils, and passes the results to the presenter.
 */
@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView,
        BleControlCarCallBack {

    private TextView tvOpenDoor, tvCloseDoor, tvLock;
    private ImageView vehicleinfo_brand_img;
    private TextView tvLic;
    private LinearLayout start_using_car;
    private TextView tv_ble_meg;
    private TextView take_photo_return;
    private TextView tv_backcar;
    private TextView openBle;
    private TextView pay_order;
    private ImageView imgOil;
    /**
     * Delay in milliseconds applied after connecting and again before handling a command result.
     */
    private int duration = 300;
    private BMWUtils bmwUtils;
    /**
     * Starts as an empty OrderInfo, so calls like getOrderSeq() never hit a null holder. The
     * nested DTOs read during vehicle commands still have to be present.
     */
    private OrderInfo orderInfos = new OrderInfo();

    /**
     * Read only by reachnowRetrunCar to pick the end-booking command.
     */
    private int returnConditions;

    @Subscribe
    public void toLiveness(ToLivenessEvent event) {
        // Only forwards the event when it has an upload URL and the presenter is attached. The
        // result is tied to the current order sequence.
        if (event != null && event.uploadUrl != null && presenter != null) {
            presenter.getFaceContrastResult(event.uploadUrl, orderInfos.getOrderSeq());
        }
    }

    @Subscribe
    public void showLivenessErrorDialogEvent(ShowLivenessErrorDialogEvent event) {
        // Events with no message are ignored; the dialog gets an empty second argument.
        if (event != null && event.msg != null) {
            showLivenessErrorDialog(event.msg, "");
        }
    }

    /**
     * Unlocks the car. The steps are: check Bluetooth, show loading, connect by VIN, wait
     * duration, send UnlockAndEnable, then report the result.
     */
    private void reachNowOpen() {
        // Without Bluetooth on, the method stops before any loading event is posted, so there is
        // nothing to hide.
        if (!Tools.BleIsOpen(getActivity())) {
            ToastNoicon.getToastView(_mActivity, "请先开启蓝牙");
            return;
        }
        BusManager.getBus().post(new BaseLoadingEvent("开门中…#启动车辆前请记得拔枪...", 1, 1 ));
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(_mActivity);
        }
        bmwUtils.startConnectionManager(orderInfos.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                // The command is sent only after the connection reports success and the delay has
                // passed.
                RxTimerUtil.timer(duration, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(ReservationCommand.UnlockAndEnable,
                                orderInfos.getBluetoothInfoDto().getAccessKey(), orderInfos.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void result) {
                                        // The result is handled after a delay on the main thread,
                                        // because it touches views and toasts.
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        hideBaseLoading();
                                                        Toast_Dialog.getToastView(_mActivity, "开门成功");
                                                        Log.i("ReachNow", "开门成功");
                                                        // An open is reported with flag 1; a close sends 0.
                                                        presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), 1, "", 0, 0);
                                                    }
                                                });
                                    }
                                }, new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        String showMsg = "开门失败" + e.getServerStatusValue();
                                        if (e != null && e.getMessage() != null) {
                                            showMsg = e.getServerStatusValue() + e.getMessage();
                                        }
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        // Dropping the instance after a failure makes the
                                                        // next open, close or return build a fresh BMWUtils
                                                        // and connection. The success path keeps the
                                                        // instance, so a later command reuses it because the
                                                        // field stays non-null.
                                                        bmwUtils.finish();
                                                        bmwUtils = null;
                                                        hideBaseLoading();
                                                        ToastNoicon.getToastView(_mActivity, "开门失败");
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void connectFailure(String msg) {
                Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                bmwUtils.finish();
                                bmwUtils = null;
                                hideBaseLoading();
                                ToastNoicon.getToastView(_mActivity, msg);
                            }
                        });
            }
        });
    }

    /**
     * Locks the car. It follows the same connect, wait and command sequence as reachNowOpen, but
     * sends DisableAndLock.
     */
    private void reachNowClosed() {
        // The buttons are re-enabled before the Bluetooth check, so they become usable again even
        // when the close is refused.
        tvOpenDoor.setEnabled(true);
        tvOpenDoor.setClickable(true);
        tvCloseDoor.setEnabled(true);
        tvCloseDoor.setClickable(true);
        if (!Tools.BleIsOpen(getActivity())) {
            ToastNoicon.getToastView(_mActivity, "请先开启蓝牙");
            return;
        }

        BusManager.getBus().post(new BaseLoadingEvent("正在关门...", 1, 1 ));
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(_mActivity);
        }
        bmwUtils.startConnectionManager(orderInfos.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                // A literal 300 here, where the open path uses duration. The two agree only while
                // duration is 300.
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(ReservationCommand.DisableAndLock, orderInfos.getBluetoothInfoDto().getAccessKey(),
                                orderInfos.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void result) {
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        hideBaseLoading();
                                                        Toast_Dialog.getToastView(_mActivity, "关门成功");
                                                        // A close is reported with flag 0.
                                                        presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), 0, "", 0, 0);
                                                    }
                                                });
                                    }
                                }, new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        String showMsg = "关门失败";
                                        showMsg += (e == null ? "" : e.getMessage() != null ? e.getMessage() + e.getServerStatusValue() + "==" : "关门失败");
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        bmwUtils.finish();
                                                        bmwUtils = null;
                                                        hideBaseLoading();
                                                        ToastNoicon.getToastView(_mActivity, "关门失败");
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            @Override
            public void connectFailure(String msg) {
                Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                bmwUtils.finish();
                                bmwUtils = null;
                                hideBaseLoading();
                                ToastNoicon.getToastView(_mActivity, msg);
                            }
                        });
            }
        });
    }

    /**
     * Ends the booking over Bluetooth. Unlike open and close, it neither checks Bluetooth nor
     * posts a loading event before connecting.
     */
    private void reachnowRetrunCar() {
            ReservationCommand command = ReservationCommand.EndBookingWithoutCharging;

            // A returnConditions value of 0 ends the booking without charging, and any other value
            // ends it with charging. The initial assignment above is overwritten on both branches.
            if (returnConditions == 0) {
                command = ReservationCommand.EndBookingWithoutCharging;
            } else {
                command = ReservationCommand.EndBooking;
            }

        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(_mActivity);
        }
        // Copied into a final local so the anonymous callbacks can capture it.
        final ReservationCommand finalCommand = command;
        bmwUtils.startConnectionManager(orderInfos.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(finalCommand, orderInfos.getBluetoothInfoDto().getAccessKey(),
                                orderInfos.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void result) {
                                        bmwUtils.finish();
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        bmwUtils.finish();
                                                        bmwUtils = null;
                                                        // The fragment may have lost its activity by the
                                                        // time the timer fires. In that case nothing is
                                                        // hidden and no return is reported.
                                                        if (_mActivity != null) {
                                                            _mActivity.runOnUiThread(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    hideBaseLoading();
                                                                    // Successful return: flag 0 and reason 0.
                                                                    presenter.reportReturn(orderInfos.getOrderSeq(), "", 0, 0);
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                    }
                                }, new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        // The failure path releases the connection immediately,
                                        // before the activity check.
                                        bmwUtils.finish();
                                        bmwUtils = null;
                                        // Map the vehicle's status value to the failure reason reported to the server
                                        int code = 64;
                                        Integer statusValue = e.getServerStatusValue();
                                        if (statusValue != null) {
                                            switch (statusValue) {
                                                case 64:
                                                case 65:
                                                    code = 104;
                                                    break;
                                                case 66:
                                                    code = 100;
                                                    break;
                                                case 67:
                                                    code = 107;
                                                    break;
                                                default:
                                                    code = 64;
                                            }
                                        }
                                        final int reason = code;
                                        // Without an activity the failure is not reported at all.
                                        if (_mActivity != null) {
                                            _mActivity.runOnUiThread(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    hideBaseLoading();
                                                    // Failed return: flag 1 together with the mapped
                                                    // reason. A successful return sends 0 and 0 instead.
                                                    presenter.reportReturn(orderInfos.getOrderSeq(), "", 1, reason);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
            }

            @Override
            public void connectFailure(String msg) {
                // Connection failure releases the instance, so the next attempt starts from a new
                // BMWUtils.
                bmwUtils.finish();
                bmwUtils = null;
                if (_mActivity != null) {
                    _mActivity.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            // A connection failure during return never calls reportReturn. It only
                            // posts a failed ReportResultEvent with 400 and the current order, so
                            // listeners must handle both paths.
                            ReportResultEvent infoEvent = new ReportResultEvent(false, 400, orderInfos);
                            BusManager.getBus().post(infoEvent);
                            ToastNoicon.getToastView(_mActivity, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * States 0 and 2 use the green theme and Bluetooth text. Every other state uses the reachnow
     * blue theme, whose text says Bluetooth is required for vehicle operations.
     */
    private void setMeunImg(int state) {
        if (state == 0 || state == 2) {
            tvLic.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_nav);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            start_using_car.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            tv_ble_meg.setText("打开蓝牙，取还车速度更快 >");
            tv_ble_meg.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            tvOpenDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.cancle_shape_bg));
            tvOpenDoor.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            tv_backcar.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            tvCloseDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.cancle_shape_bg));
            tvCloseDoor.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            take_photo_return.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            tvLock.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            openBle.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            pay_order.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            vehicleinfo_brand_img.setImageResource(R.drawable.icon_vehicleinfo_green);
        } else {
            vehicleinfo_brand_img.setImageResource(R.drawable.icon_vehicleinfo_blue);
            tvLic.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            start_using_car.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_17));
            tv_ble_meg.setText("打开蓝牙，才能进行车辆操作哦 >");
            tv_ble_meg.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            tvOpenDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.reachnow_cancle_shape));
            tvOpenDoor.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));

            tv_backcar.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_17));
            tvCloseDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.reachnow_cancle_shape));
            tvCloseDoor.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            take_photo_return.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_20));
            tvLock.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            openBle.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            pay_order.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_17));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_nav_reachnow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    /**
     * Picks the charge image for quantity, choosing the drawable set by the same state rule as
     * setMeunImg.
     */
    private void setSocImg(float quantity, int state) {
        if (state == 0 || state == 2) {
            // Charge buckets of 10. Exactly 0 gives image 0, and the range above 0 up to 10 gives
            // image 1. Each later 10-point range moves one image up, with 80 to below 100 giving
            // image 9. Example: 35.5 falls into the range above 30 up to 40 and shows image 4. 100
            // and above, and any value no branch matches (such as a negative one), fall through to
            // image 10.
            if (quantity == 0) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green0));
            } else if (quantity > 0 && quantity <= 10) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green1));
            } else if (quantity > 10 && quantity <= 20) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green2));
            } else if (quantity > 20 && quantity <= 30) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green3));
            } else if (quantity > 30 && quantity <= 40) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green4));
            } else if (quantity > 40 && quantity <= 50) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green5));
            } else if (quantity > 50 && quantity <= 60) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green6));
            } else if (quantity > 60 && quantity <= 70) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green7));
            } else if (quantity > 70 && quantity <= 80) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green8));
            } else if (quantity > 80 && quantity < 100) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green9));
            } else {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green10));
            }

        } else {
            // Same buckets as above, but using the rn_ drawable set for states other than 0 and 2.
            if (quantity == 0) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green0));
            } else if (quantity > 0 && quantity <= 10) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green1));
            } else if (quantity > 10 && quantity <= 20) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green2));
            } else if (quantity > 20 && quantity <= 30) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green3));
            } else if (quantity > 30 && quantity <= 40) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green4));
            } else if (quantity > 40 && quantity <= 50) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green5));
            } else if (quantity > 50 && quantity <= 60) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green6));
            } else if (quantity > 60 && quantity <= 70) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green7));
            } else if (quantity > 70 && quantity <= 80) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green8));
            } else if (quantity > 80 && quantity < 100) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green9));
            } else {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green10));
            }
        }
    }

}
