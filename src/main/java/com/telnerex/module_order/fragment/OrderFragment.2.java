package com.telnerex.module_order.fragment;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;
import com.telnerex.module_base.bluetooh.ble.message.MessageHeader;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.bluetooh.ble.ui.BlePresenter;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleInfoDto;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.HiddenEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StopGroundEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_order.R;
import com.telnerex.module_order.dialog.CancelAppealDialog;
import com.telnerex.module_order.dialog.ChooseGroundLockdDialog;
import com.telnerex.module_order.dialog.GetCarDialog;
import com.telnerex.module_order.dialog.GroundLockDialog;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.mylibrary.event.BusManager;
import java.util.Arrays;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order screen for the active rental. Bluetooth door results come back through
 * BleControlCarCallBack.
 */
@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView,OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {
	private TextView pay_order, cancel_order,getcar,vehicleinfoBrand;
	private TextView tv_ble_meg;
	private TextView tvOpenDoor, tvCloseDoor, tvLock;
	private TextView take_photo_return;
	private TextView tv_backcar;//确认 还车
	private TextView cancelAppealTV;
	private TextView tvFinishTime;
	private TextView openBle;
	private TextView tvOrderCostDetail;
	private TextView tvOrderPayRemind;
	private ImageView imgOrderPayRemind;
	private LinearLayout llAmountDetail;
	private LinearLayout ryGetcarStatus;
	private int vehicleBrandType = 0;
	private ImageView vehicleinfo_brand_img;//车图
	private int currentStatus = -1;

	private CancelAppealDialog cancelAppealDialog;
	private ChooseGroundLockdDialog chooseGroundLockdDialog;
	private GetCarDialog getCarDialog;
	private GroundLockDialog groundLockDialog;

	float mCurPosX;
	float mCurPosY;
	float mPosX;
	float mPosY;

	private LinearLayout ly_order_view;
	/**
	 * Starts as an empty OrderInfo, so the field itself is not null before the first order load.
	 */
	private OrderInfo orderInfos=new OrderInfo();
	private int operationFlag = 0;
	private boolean isMustRefresh=false;

	private boolean isUseCar=false;

	private long billId;

	private ShopInfo returnShop=null;
	private double returnLat=-1;
	private double returnLon=-1;

	/**
	 * networkDoor and bleDoor are 1 when that path was used for the current door command, and 0
	 * otherwise.
	 */
	private int networkDoor;
	private int bleDoor;
	/**
	 * Set to 2 when a close is requested.
	 */
	private int openOrClosedDoor;

	private ShopInfo shopInfo;
	private LinearLayout vehicle_manual_bubble;

	private String reverseAddress="";
	private int billStatus=0;

	/*事件处理*/
	private void initEvent() {
		ly_order_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Returning true for every event keeps the MOVE and UP events coming to this view
				// after DOWN.
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mPosY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						mCurPosX = event.getX();
						mCurPosY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						//下滑
						if (mCurPosY - mPosY > 0
								&& (Math.abs(mCurPosY - mPosY) > 25)) {
							pullDownAnimator(2, "");
						} else if (mCurPosY - mPosY < 0
								&& (Math.abs(mCurPosY - mPosY) > 25)) {//上滑
							pullUpAnimator(1);
						} else {
							pullUpAnimator(0);
						}
						break;
				}
				return true;
			}
		});
		cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//取消订单用户点击事件上报
				try {
					JSONObject obj=new JSONObject();
					obj.put("platform","android");
					obj.put("lat",""+MapUtil.getCurrentLocation().latitude);
					obj.put("lon",""+ MapUtil.getCurrentLocation().longitude);
					obj.put("vehicleNo",orderInfos.getVehicleInfoDto().getVehicleNo());
					Tools.reportData(_mActivity,"UserClickCancel",obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Tools.setUnDoubleClick(cancel_order);
				if (orderInfos != null){
					VehicleInfoDto vehicleInfoDto = orderInfos.getVehicleInfoDto();
					if (vehicleInfoDto!=null){
						String vehicleNo = vehicleInfoDto.getVehicleNo();
						ToolsAnalysys.UserClickCancel(_mActivity,vehicleNo);
					}
				}
				//取消订单前先把弹框去掉
				BusManager.getBus().post(new HiddenEvent());
				presenter.cancelOrder();
			}
		});
		//使用
		tvOpenDoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(tvOpenDoor);
				isUseCar=true;
				//是否需要刷脸
				if(orderInfos.getIsNeedFace()==1){
					presenter.getFaceCertificationInfo();
					return;
				}else {
					BusManager.getBus().post(new HiddenEvent());
					openDoorByUseCar();
				}

			}
		});
		tvCloseDoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//重新生成事件ID
				CommonConfig.EVENTID= new Date().getTime();
				BusManager.getBus().post(new HiddenEvent());
				operationFlag = 1;
				openOrClosedDoor=2;
				// operationFlag and openOrClosedDoor are set before this early return, so the
				// brand-type-1 path still sees a close request. That path skips all reports and
				// door flags below.
				if (vehicleBrandType == 1) {
					reachNowClosed();
					return;
				}

				// Only vehicle type 2 with Bluetooth info takes this branch. It hands closing to
				// the presenter and returns before the network/Bluetooth split and its reports.
				if (orderInfos != null
						&& orderInfos.getBluetoothInfoDto() != null
						&& orderInfos.getVehicleInfoDto().getVehicleType() != 0
						&& orderInfos.getVehicleInfoDto().getVehicleType() != 1
						&& orderInfos.getVehicleInfoDto().getVehicleType() == 2) { // 天地一体车型
					if (presenter != null) {
						presenter.controlTDoor(_mActivity, orderInfos, 2);
					}
					return;
				}

				Tools.reportAppEvents(_mActivity, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
				// Without Bluetooth info or a device name, closing goes over the network only.
				// networkDoor and bleDoor record which paths the current command used, so the
				// result callbacks can tell them apart.
				if (orderInfos.getBluetoothInfoDto() == null
						|| TextUtils.isEmpty(orderInfos.getBluetoothInfoDto().getBluetoothName())){//网络关门
					networkDoor=1;
					bleDoor=0;
					BusManager.getBus().post(new BaseLoadingEvent("正在关门...",1,1));

					Tools.reportAppEvents(_mActivity, CommonConfig.NET_CLOSE_DOOR_CLICK_BUTTON_APP_EVENT_CODE, CommonConfig.NET_CLOSE_DOOR_CLICK_BUTTON_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
					presenter.opendoor(orderInfos,orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,2);
				}else {//蓝牙开关门
					Tools.reportAppEvents(_mActivity, CommonConfig.BLE_CLOSE_CLICK_CLOSE_DOOR_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_CLICK_CLOSE_DOOR_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
					// With Bluetooth switched off, this falls back to the network and the loading
					// text adds a hint to turn Bluetooth on.
					if (!Tools.BleIsOpen(_mActivity)){
						Tools.reportAppEvents(_mActivity, CommonConfig.CLOSE_DOOR_CLOSED_SYSTEM_BLE_EVENT_CODE, CommonConfig.CLOSE_DOOR_CLOSED_SYSTEM_BLE_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
						networkDoor=1;
						bleDoor=0;
						BusManager.getBus().post(new BaseLoadingEvent("正在关门...#打开蓝牙关门更快",2,1));
						presenter.opendoor(orderInfos,orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,2);
					} else {
						Tools.reportAppEvents(_mActivity, CommonConfig.CLOSE_DOOR_SYSTEM_BLE_EVENT_CODE, CommonConfig.CLOSE_DOOR_SYSTEM_BLE_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
						BusManager.getBus().post(new BaseLoadingEvent("正在关门...",1,1));
						// With Bluetooth on, the close command goes over the network too, but only
						// when there is connectivity. networkDoor ends up 0 only when there is
						// none, so Bluetooth is then the only path. bleDoor is set to 1 either
						// way.
						if (Tools.testConnectivityManager(_mActivity)) {//有网的情况下才执行网络关门
							networkDoor=1;
							presenter.opendoor(orderInfos,orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,2);
						} else {
							networkDoor=0;
						}

						bleDoor=1;
						ControlDoorMessage message = new ControlDoorMessage();

						MessageHeader msgHeader = message.getMsgHeader();
						msgHeader.setMsgId((short) 257);
						msgHeader.setSecretKey(orderInfos.getBluetoothInfoDto().getSecretKey());
						msgHeader.setSecretKeyCode(orderInfos.getBluetoothInfoDto().getDynamicCode());
						msgHeader.setOrderTimeHex(orderInfos.getBluetoothInfoDto().getOrderTimeHex());

						message.setState((byte) 0);//0:关门; 1:开门
						message.setFlag((byte) 0);
						message.setCardId(orderInfos.getBluetoothInfoDto().getCardID());

						Log.e("开门指令","开门指令"+Arrays.toString(message.encodeMsg()));
						// A new BlePresenter is built on every tap with this fragment as the
						// callback, so the Bluetooth results come back through the
						// BleControlCarCallBack methods.
						BlePresenter blePresenter=new BlePresenter(_mActivity, OrderFragment.this,null);
						blePresenter.setBleMessage(message);
						blePresenter.connectNameDevice(2, orderInfos.getBluetoothInfoDto().getBluetoothName(),10000L, message, orderInfos);
					}
				}

			}
		});

		tvLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Tools.setUnDoubleClick(tvLock);
				// The ground lock needs Bluetooth. The check runs before any dialog is built, so
				// nothing opens while it is off.
				if (!Tools.BleIsOpen(_mActivity)) {
					ToastNoicon.getToastView(_mActivity, "需打开蓝牙,才可使用降地锁");
					return;
				}
				//选择弹框
				chooseGroundLockdDialog =new ChooseGroundLockdDialog(_mActivity);
				chooseGroundLockdDialog.setLockBtnCLick(new ChooseGroundLockdDialog.LockBtnCLick() {
					@Override
					public void tvLockClick(int flag) {
						if (flag == 0) {//关锁
							stopGround(new StopGroundEvent(0, false));
						} else if (flag == 1) {//不关锁
							if (groundLockDialog == null) {
								groundLockDialog = new GroundLockDialog(_mActivity);
							}
							// The window changes come after show(). Clearing FLAG_ALT_FOCUSABLE_IM
							// lets the dialog take the input method, and the soft keyboard is then
							// forced visible.
							groundLockDialog.show();
							groundLockDialog.setEmptyText();
							groundLockDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							groundLockDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});

				chooseGroundLockdDialog.show();
				// Gravity and width are set after show(), which docks the dialog at the bottom
				// across the full display width.
				chooseGroundLockdDialog.getWindow().setGravity(Gravity.BOTTOM);
				// 获取窗口管理
				WindowManager m = _mActivity.getWindowManager();
				Display d = m.getDefaultDisplay();
				// 获取dialog的当前布局
				WindowManager.LayoutParams p = chooseGroundLockdDialog.getWindow().getAttributes();
				p.width = d.getWidth();
				chooseGroundLockdDialog.getWindow().setAttributes(p);
			}
		});

		openBle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(openBle);
				BusManager.getBus().post(new HiddenEvent());
				// Settings open only when Bluetooth is off. When it is on, this tap only hides the
				// dialogs.
				if (!Tools.BleIsOpen(_mActivity)) {
					Intent settingsIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					OrderFragment.this.startActivity(settingsIntent);
				}

			}
		});
		tv_ble_meg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(tv_ble_meg);
				if (!Tools.BleIsOpen(_mActivity)) {
					Intent settingsIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					OrderFragment.this.startActivity(settingsIntent);
				}
			}
		});
		//确认取车按钮点击事件
		getcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// billStatus 1 opens AdvanceFragment instead of picking up. No pickup report
					// or request is made on that path.
					if (billStatus == 1) {
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(AdvanceFragment.newInstance(orderInfos.getOrderSeq(), "", orderInfos.getVehicleModelName(), orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime(), 1, billId, "", "", "")));
					} else {
						//取车上报
						CommonConfig.EVENTID= new Date().getTime();
						Tools.setUnDoubleClick(getcar);
						try {
							JSONObject obj=new JSONObject();
							obj.put("platform","android");
							obj.put("order_seq",orderInfos.getOrderSeq());
							obj.put("vehicleNo",orderInfos.getVehicleInfoDto().getVehicleNo());
							obj.put("lat",""+MapUtil.getCurrentLocation().latitude);
							obj.put("lon",""+ MapUtil.getCurrentLocation().longitude);
							obj.put("returnShopSeq",""+ ApiUtils.getValue(_mActivity, "returnShopId"));
							obj.put("returnShopName",""+ ApiUtils.getValue(_mActivity, "returnShopName"));
							Tools.reportData(_mActivity,"PickupCar",obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The stored id "-1" is sent to analytics as "0". The raw value has
						// already gone into the PickupCar report above.
						String returnShopId=  ApiUtils.getValue(_mActivity, "returnShopId");
						if (returnShopId.equals("-1")){
							returnShopId="0";
						}else {
							returnShopId= ApiUtils.getValue(_mActivity, "returnShopId");
						}
						ToolsAnalysys.PickupCar(_mActivity,orderInfos.getOrderSeq(),orderInfos.getVehicleInfoDto().getVehicleNo(),"android",orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq()+"",returnShopId);
						Tools.reportAppEvents(_mActivity, CommonConfig.PICK_CAR_EVENT_CODE, CommonConfig.PICK_CAR_EVENT_DESC, "", "", orderInfos,CommonConfig.PICK_CAR_EVENT_CODE);
						BusManager.getBus().post(new HiddenEvent());

						// A free same-store return is only possible when a plan return store is
						// set and equals the pickup store. When the stored free-return value is
						// "no", the dialog is shown instead and no pickup request is sent from
						// here.
						if (orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq() > 0 && orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq() == orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq()) {
							//判断是否收费
							if (ApiUtils.getFreeReturnCarValue(_mActivity).equals("no")) {
								// The dialog is built once, so its free duration and limit count
								// stay those of the order at its first showing.
								if (getCarDialog == null) {
									getCarDialog = new GetCarDialog(_mActivity, orderInfos.getReturnVehicleInfoDto().getReturnFreeDuration(), orderInfos.getReturnVehicleInfoDto().getReturnFreeLimitCount());
								}
								getCarDialog.show();
							} else {//不收费
								isMustRefresh = true;
								presenter.pickUpVehicle(orderInfos.getOrderSeq());
							}
						} else {
							isMustRefresh = true;
							presenter.pickUpVehicle(orderInfos.getOrderSeq());
						}
					}


			}
		});


		//确认 还车
		tv_backcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//重新生成事件ID
				CommonConfig.EVENTID= new Date().getTime();
				Tools.reportAppEvents(_mActivity,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE,CommonConfig.CLICK_PICK_CAR_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
				Tools.setUnDoubleClick(tv_backcar);
				// The return report uses type 1 when getDistanceTwoDays is true or either time is
				// empty, and type 2 otherwise. No report is sent while shopInfo is null, but the
				// return request is still made.
				if (orderInfos != null) {
					String pickupDateTime = orderInfos.getPickupVehicleInfoDto().getPickupDateTime();
					String returnDateTime = orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime();
					//还车事件上报
					if (!TextUtils.isEmpty(returnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
						if (Tools.getDistanceTwoDays(pickupDateTime, returnDateTime)) {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
							}
						} else {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,2, returnDateTime, shopInfo.getShopSeq()+"");
							}
						}
					} else {
						if(shopInfo!=null){
							ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
						}
					}
				}

				if (presenter != null) {
					presenter.returnCar(orderInfos, -1, false);
				}

			}
		});

		take_photo_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(take_photo_return);
				// Same report and return flow as the confirm-return button.
				if (orderInfos != null) {
					String pickupDateTime = orderInfos.getPickupVehicleInfoDto().getPickupDateTime();
					String returnDateTime = orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime();
					//还车事件上报
					if (!TextUtils.isEmpty(returnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
						if (Tools.getDistanceTwoDays(pickupDateTime, returnDateTime)) {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
							}
						} else {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,2, returnDateTime, shopInfo.getShopSeq()+"");
							}
						}
					} else {
						if(shopInfo!=null){
							ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
						}
					}
				}
				if (presenter != null) {
					presenter.returnCar(orderInfos, -1, false);
				}
			}
		});

		pay_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(pay_order);
				//点击 订单费用总计，直接调取获取支付详情接口
				presenter.queryPaymentDetailsInfo(orderInfos.getOrderSeq(), "-1",0,0);
			}
		});
		vehicleinfoBrand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 5 blocks only the brand text. The car image below always opens the
				// vehicle screen.
				if (currentStatus == 5) {
					return;
				}
				startVehicleActivity();
				vehicle_manual_bubble.setVisibility(View.GONE);
			}
		});
		vehicleinfo_brand_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVehicleActivity();
				vehicle_manual_bubble.setVisibility(View.GONE);
			}
		});
		//取消申诉
		cancelAppealTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When parking cost is shown and its review status is 1, the tap does nothing, and
				// no double-click guard is set.
				if (orderInfos.getIsDisplayParkAmount()==1) {//是否显示停车费用
					if (orderInfos.getAnyStopInfo()!=null&&orderInfos.getAnyStopInfo().getReviewStatus()==1) {
						return;
					}
				}
				Tools.setUnDoubleClick(cancelAppealTV);
				if (cancelAppealDialog == null) {
					cancelAppealDialog = new CancelAppealDialog(_mActivity);
				}
				cancelAppealDialog.show();

			}
		});
		//申诉详情界面
		tvFinishTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Appeal status 3 opens the appeal details, and status 0 with task status 1 opens
				// the appeal form. Any other combination does nothing.
				if (orderInfos.getHdInfo() != null) {
					if (orderInfos.getHdInfo().getAppealStatus() == 3) {
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserAppealFragment(orderInfos.getOrderSeq())));
					} else if (orderInfos.getHdInfo().getAppealStatus() == 0 && orderInfos.getHdInfo().getTaskStatus() == 1) {
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.submitAppealFragment(orderInfos.getOrderSeq(), orderInfos.getOrderAmount())));
					}
				}
			}
		});
		ryGetcarStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shop type 1 ignores the tap. shopInfo must already be set before this view can
				// be tapped.
				if (shopInfo.getShopType()==1){
					return;
				}
					BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, orderInfos.getVehicleInfoDto().getVin(), reverseAddress, "取车")));
			}
		});
		//逾期未付说明界面
		tvOrderPayRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//启动H5界面，加载数据
				RouteUtils.startH5Activity(_mActivity,"逾期未付说明","?localtion=overdue","");
			}
		});
		imgOrderPayRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//启动H5界面，加载数据
				RouteUtils.startH5Activity(_mActivity,"逾期未付说明","?localtion=overdue","");
			}
		});
		//费用明细详情界面
 		tvOrderCostDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(orderInfos!=null){
					BusManager.getBus().post(new StartMainBrotherFragmentEvent(CostDetaillAppointmentFragment.newInstance(orderInfos.getOrderSeq(),orderInfos.getVehicleInfoDto().getVin(),orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq(),0,orderInfos.getReturnVehicleInfoDto().getShopType())));
				}

			}
		});
 		llAmountDetail.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View view) {
				if(orderInfos!=null){
					// The cost detail opens only for order status 3. isHasShopInfo tells it
					// whether a return shop has been chosen.
					if (orderInfos.getOrderStatus()==3){
						//使用中的订单
						boolean isHasShopInfo=false;
						if (returnShop!=null){
							isHasShopInfo=true;
						}
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(CostDetailUseCarFragment.newInstance(orderInfos.getOrderSeq(),orderInfos.getVehicleInfoDto().getVin(),isHasShopInfo,orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq(),orderInfos.getChooseMode(),orderInfos.getReturnVehicleInfoDto().getShopType())));
					}
				}
 			}
 		});

	}

	/**
	 * Listens only for Bluetooth adapter on/off state changes.
	 */
	private IntentFilter makeFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	private ImageView return_car_load;
	private AnimationDrawable animationDrawable;
	private Dialog loadingDialog = null;

	// 显示loading
	@Override
	public void showBaseLoading(String message) {
		if (loadingDialog == null) {
			View baseLoading = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_returncar_loading, null);
			return_car_load = (ImageView) baseLoading.findViewById(R.id.return_car_load);
			return_car_load.setBackgroundResource(R.drawable.return_car_load_animlist);
			animationDrawable = (AnimationDrawable) return_car_load.getBackground();
			if (animationDrawable != null && !animationDrawable.isRunning()) {
				animationDrawable.start();
			}

			loadingDialog = new Dialog(_mActivity, R.style.loading_dialog1);
			Window window = loadingDialog.getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.mydialogWindowAnims);
			}
			// Sized to the whole display and not closable with back, so only hideBaseLoading
			// removes it.
			loadingDialog.setCancelable(false);// 去掉返回键
			Display display = _mActivity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			ViewGroup.LayoutParams layoutParams =
					new ViewGroup.LayoutParams(width, height);
			loadingDialog.setContentView(baseLoading, layoutParams);
		}
		loadingDialog.show();
	}

	// 隐藏loading
	@Override
	public void hideBaseLoading() {
		// Both fields are dropped so the next show inflates a fresh view. BaseLoadingEvent(0, 0)
		// is posted even when no dialog was showing.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		BusManager.getBus().post(new BaseLoadingEvent(0, 0));
	}


}
