/*
 * Lets the user pick charges awaiting an invoice, filtered by three category checkboxes and
 * grouped by payment day, then moves on to the invoice details screen. Ticking a category calls
 * setcheckBoxStatus to turn the ticked boxes into queryType, and initData then fetches the charges
 * with that type. The fetch rebuilds the date groups, re-ticks remembered children from
 * checkedChild and posts "Group_CheckBox_Click". onEventMainThread handles that event by
 * recounting the selection, updating the totals and the select-all box, and syncing checkedChild.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, and it finishes
 * when it receives "submitInvoince".
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.expandadapter.InvoiceExpandAdapter;
import com.renrirex.carsharing.expandadapter.bean.Child;
import com.renrirex.carsharing.expandadapter.bean.Group;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.ButtonUtils;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.WaitMakeInvoiceInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MakeInvoiceActivity extends MyBaseActivity {


    private ExpandableListView expandListvie;
    private LinearLayout invcice_back;
    private TextView tv_phone;

    /**
     * Refilled on every successful fetch and handed to the adapter, so the adapter and this field
     * hold the same list instance.
     */
    private ArrayList<Group> groups;

    private InvoiceExpandAdapter adapter;
    /*
    * 订单个数
    * */
    private int orderCount;
    private TextView tv_order;
    private TextView tv_order_tip1;
    /*
    * 订单总金额
    * */
    private double orderMoney;
    private TextView tv_order_money;
    /*
    * 下一步
    * */
    private Button btn_nextstep;

    private Dialog progressDialog;
    private SharedPreferences sp;
    /**
     * Only a starting value; setcheckBoxStatus overwrites it before the first request.
     */
    private int queryType = 9;

    /**
     * Filled with the outTradeSeq of checked and unchecked children each time onEventMainThread
     * recounts the selection.
     */
    private ArrayList<String> checkSeq = new ArrayList<>();
    private ArrayList<String> notcheckSeq = new ArrayList<>();

    /**
     * Groups keyed by the payment day as an integer with the hyphens removed; initData clears it
     * for each response.
     */
    private Map<Integer, Group> groupData = new HashMap<>();

    private Map<Integer, Group> groupOrder = new HashMap<>();
    private Map<Integer, Group> groupEbi = new HashMap<>();
    /**
     * groupsListOrder is cleared on each response and, when the list is empty, given to the
     * adapter to clear the view.
     */
    private ArrayList<Group> groupsListOrder;
    private ArrayList<Group> groupsListEbi;

    /**
     * Remembered checked children keyed by outTradeSeq. Entries are added and removed in the event
     * handler and also removed by deleteChildItem.
     */
    private Map<String, Child> checkedChild = new HashMap<>();

    /**
     * Scratch list for deleteChildItem: it gathers the keys first so that checkedChild is not
     * changed while its entrySet is being iterated, which would throw
     * ConcurrentModificationException.
     */
    private ArrayList<String> checkedChildOutSeq = new ArrayList<>();

    // value of the "type" intent extra; 0 preselects all categories
    private       int    intentType       = 0;
    private CheckBox checkbox_order;
    private CheckBox checkbox_ebi;
    private CheckBox checkbox_duanzu, checkbox_checkall;
    private LinearLayout tv_withoutdata;
    private LinearLayout ly_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);


        // Registered before the first fetch so that the "Group_CheckBox_Click" post in the fetch
        // callback reaches onEventMainThread.
        EventBus.getDefault().register(this);

        expandListvie = findViewById(R.id.expandListvie);
        checkbox_order = findViewById(R.id.checkbox_order);
        setCheckBoxIcon(checkbox_order);
        checkbox_ebi = findViewById(R.id.checkbox_ebi);
        checkbox_duanzu = findViewById(R.id.checkbox_duanzu);
        checkbox_checkall = findViewById(R.id.checkbox_checkall);
        tv_withoutdata = findViewById(R.id.tv_withoutdata);
        tv_order_tip1 = findViewById(R.id.tv_order_tip1);
        tv_order = findViewById(R.id.tv_order);
        tv_order_money = findViewById(R.id.tv_order_money);
        tv_phone = findViewById(R.id.tv_phone);
        invcice_back = findViewById(R.id.invcice_back);
        ly_bottom = findViewById(R.id.ly_bottom);
        btn_nextstep = findViewById(R.id.btn_nextstep);
        groups = new ArrayList<>();

        groupsListOrder = new ArrayList<>();
        groupsListEbi = new ArrayList<>();

        adapter = new InvoiceExpandAdapter(this);

        //设置adapter
        expandListvie.setAdapter(adapter);
        // The adapter also handles child clicks, so checking a row is done inside the adapter.
        expandListvie.setOnChildClickListener(adapter);

        // The "count" preferences supply the token that initData sends with each request.
        sp = getSharedPreferences("count", MODE_PRIVATE);

        // One loading dialog is shared by the fetch and the select-all path; each path dismisses
        // it when it finishes.
        progressDialog = new CustomDialog().loadingDialog(this, "加载中...");
        // The extra defaults to 0 when absent. Any other value leaves only checkbox_ebi ticked,
        // and queryType is then derived from the boxes.
        intentType = getIntent().getIntExtra("type",0);
        if (intentType == 0){
            checkbox_order.setChecked(true);
            checkbox_ebi.setChecked(true);
            checkbox_duanzu.setChecked(true);
            setCheckBoxIcon(checkbox_order);
            setCheckBoxIcon(checkbox_ebi);
            setCheckBoxIcon(checkbox_duanzu);
        }else {
            checkbox_order.setChecked(false);
            checkbox_ebi.setChecked(true);
            checkbox_order.setTextColor(getResources().getColor(R.color.gray_left));
            checkbox_ebi.setTextColor(getResources().getColor(R.color.white));
        }
        // This must run before initData because the request reads queryType; with intentType 0 all
        // three boxes are ticked, which gives 9.
        setcheckBoxStatus();
        initData();

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Repeated taps close together on the same view id are ignored, so the chat screen
                // opens only once.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_phone)){
                    UdeskSDKManager.getInstance().entryChat(MakeInvoiceActivity.this);
                }

            }
        });
        invcice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

        checkbox_order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // isPressed is true only during a user touch. Calls to setChecked made in code
                // while the view is not pressed are ignored, so the state set in onCreate does not
                // trigger a fetch.
                if (buttonView.isPressed()){

                    // at least one category must stay selected
                    if (!checkbox_duanzu.isChecked() && !checkbox_ebi.isChecked()){
                        // The tap has already unticked the box. It is ticked again with its icon,
                        // and there is no refetch.
                        checkbox_order.setChecked(true);
                        setCheckBoxIcon(checkbox_order);
                        return;
                    }

                    if(isChecked){
                        setCheckBoxIcon(checkbox_order);
                    }else {
                        setCheckBoxNullIcon(checkbox_order);
                        checkedChildOutSeq.clear();
                        // Forgets remembered selections whose payType is 1, so they are not ticked
                        // again if this category is later re-added.
                        deleteChildItem(1);

                    }
                    // Recompute queryType from the new box states first, then fetch with it.
                    setcheckBoxStatus();
                    initData();
                }
            }
        });


        checkbox_duanzu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (buttonView.isPressed()){
                    if (!checkbox_order.isChecked() && !checkbox_ebi.isChecked()){
                        checkbox_duanzu.setChecked(true);
                        setCheckBoxIcon(checkbox_duanzu);
                        return;
                    }

                    if(isChecked){
                        setCheckBoxIcon(checkbox_duanzu);
                    }else {
                        setCheckBoxNullIcon(checkbox_duanzu);
                        // The short-rental category drops remembered children with payType 16.
                        deleteChildItem(16);
                    }
                    setcheckBoxStatus();
                    initData();
                }
            }
        });


        checkbox_ebi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (buttonView.isPressed()){

                    if (!checkbox_duanzu.isChecked() && !checkbox_order.isChecked()){
                        checkbox_ebi.setChecked(true);
                        setCheckBoxIcon(checkbox_ebi);
                        return;
                    }

                    if(isChecked){
                        setCheckBoxIcon(checkbox_ebi);
                    }else {
                        setCheckBoxNullIcon(checkbox_ebi);
                        // This category drops remembered children with payType 3.
                        deleteChildItem(3);
                    }
                    setcheckBoxStatus();
                    initData();
                }
            }
        });
        btn_nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A total below 10 only restyles the button, and the user stays on this screen.
                if (orderMoney < 10) {
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                } else {
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn);
                    // Built as the checked outTradeSeq values, each followed by '#'. Two checked
                    // children A and B give "A#B#", and no checked child gives "".
                    String seq = "";
                    ArrayList<Group> groups = adapter.getData();
                    if (groups != null) {
                        if (groups.size() > 0) {
                            for (int i = 0; i < groups.size(); i++) {
                                Group group = groups.get(i);
                                for (int y = 0; y < group.getChildrenCount(); y++) {
                                    Child childItem = group.getChildItem(y);
                                    if (childItem.getChecked()) {
                                        seq += childItem.getOutTradeSeq() + "#";
                                    }
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(MakeInvoiceActivity.this, InvoinceInfoActivity.class);
                    intent.putExtra("orderMoney", orderMoney);
                    intent.putExtra("seq", seq);
                    // The total and the '#'-joined sequence go to the invoice details screen
                    // together with type 1.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });


        checkbox_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // Select-all ticks or unticks every group and child directly in the adapter data
                // and computes the count and the sum in the same pass. Two children of 12.5 and 3
                // give a count of 2 and 15.50, so the button gets the enabled style.
                if (buttonView.isPressed()){
                    progressDialog.show();
                    ArrayList<Group> groups = adapter.getData();
                    orderCount = 0;
                    orderMoney = 0.0;
                    for (int i = 0; i < groups.size(); i++) {
                        Group group = groups.get(i);
                        group.setChecked(isChecked);
                        for (int y = 0; y < group.getChildrenCount(); y++) {
                            Child childItem = group.getChildItem(y);
                            childItem.setChecked(isChecked);

                            if (isChecked) {
                                orderCount += 1;
                                orderMoney = ComUtility.add(childItem.getAmount(), ComUtility.objectToDouble(orderMoney));
                            } else {
                                // When unticking, the totals are reset on each child, so they end
                                // at 0 for any number of children.
                                orderCount = 0;
                                orderMoney = 0.0;
                            }
                        }
                    }

                    // The changed list is pushed back to the adapter so that the rows redraw with
                    // the new check state.
                    adapter.changeData(groups);

                    if (isChecked) {
                        tv_order.setText(orderCount + "");
                        // The sum is shown with two decimals; the unticked branch writes the
                        // matching zero strings directly.
                        tv_order_money.setText(String.format("%.2f", orderMoney));
                        checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));
                    } else {
                        tv_order.setText("0");
                        tv_order_money.setText("0.00");
                        checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));
                    }
                    if (orderMoney < 10) {
                        btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                    } else {
                        btn_nextstep.setBackgroundResource(R.drawable.new_btn);
                    }
                    progressDialog.dismiss();
                }

            }
        });
    }


    /**
     * Shows the loading dialog and requests the waiting charges for the current queryType. On
     * success with data, it groups them by payment day, sorts the groups newest first, restores
     * checks and expands every group. An empty result hides the list and shows the empty view.
     */
    private void initData() {
        progressDialog.show();
        Map<String, Object> data = new HashMap<>();
        // The token from the "count" preferences; when none is stored an empty string is sent.
        data.put("token", sp.getString("token", ""));
        data.put("type", queryType);
        // The request runs on the io scheduler, and the result is delivered on the main thread
        // because the callback touches views.
        ApiUtils.getOlderApiRequest().create(AppService.class)
                .queryWaitMakeInvoiceCharge(Tools.getGlobalHeaders(this), data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<WaitMakeInvoiceInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<WaitMakeInvoiceInfo>> listHttpResult) {
                        // Only code 0 is treated as success; any other code shows the server
                        // message and keeps the current list.
                        if (listHttpResult.getCode() == 0) {
                            // The button is set to the disabled style first; the event posted
                            // after the rebuild restyles it from the restored total.
                            btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                            List<WaitMakeInvoiceInfo> list = listHttpResult.getDataList();
                            Group group;
                            // Every collection is cleared so that the new response replaces the
                            // previous grouping completely.
                            groupData.clear();
                            groups.clear();
                            groupsListOrder.clear();
                            groupsListEbi.clear();
                            groupOrder.clear();
                            groupEbi.clear();
                            if (list.size() > 0) {
                                int size = list.size();
                                for (int i = 0; i < size; i++) {
                                    String outTradeSeq = ComUtility.objectToString(list.get(i).getOutTradeSeq());
                                    String pickShopName = ComUtility.objectToString(list.get(i).getPickShopName());
                                    String returnShopName = ComUtility.objectToString(list.get(i).getReturnShopName());
                                    double amount = ComUtility.objectToDouble(list.get(i).getAmount());
                                    int type = ComUtility.objectToInteger(list.get(i).getPayType());
                                    String gmtPayment = ComUtility.objectToString(list.get(i).getGmtPayment());
                                    // Entries whose payment time has fewer than 10 characters are
                                    // skipped and never shown.
                                    if (gmtPayment.length() >= 10) {
                                        // group by payment date as yyyyMMdd
                                        String substring = gmtPayment.substring(0, 10);
                                        // The first 10 characters with the hyphens removed become
                                        // an integer key, so entries paid on the same day share
                                        // one Group, and a later day gives a larger number.
                                        int datetimes = ComUtility.objectToInteger(substring.replace("-", ""));
                                        if (groupData.containsKey(datetimes)) {
                                            group = groupData.get(datetimes);
                                            group.addChildrenItem(new Child(outTradeSeq, pickShopName, returnShopName, amount, type, gmtPayment));
                                        } else {
                                            group = new Group(datetimes + "");
                                            group.addChildrenItem(new Child(outTradeSeq, pickShopName, returnShopName, amount, type, gmtPayment));
                                            groupData.put(datetimes, group);
                                        }
                                    }
                                }

                                // A HashMap has no defined iteration order, so the groups are
                                // sorted afterwards.
                                for (Map.Entry<Integer, Group> integerGroupEntry : groupData.entrySet()) {
                                    Group group1 = integerGroupEntry.getValue();
                                    groups.add(group1);
                                }
                                sort(groups);
                                // restore previously checked items
                                for (int i = 0; i < groups.size(); i++) {

                                    Group group1 = groups.get(i);
                                    for (int y = 0; y < group1.getChildrenCount(); y++) {
                                        Child child = group1.getChildItem(y);
                                        String outTradeSeq = child.getOutTradeSeq();
                                        // Each fetch creates new Child objects, so the check state
                                        // is carried over by outTradeSeq through checkedChild.
                                        if (checkedChild.containsKey(outTradeSeq)) {
                                            child.setChecked(true);
                                        }
                                    }
                                }
                                adapter.changeData(groups);
                                // Every group is expanded so that all charges are visible without
                                // tapping the headers.
                                for (int i = 0; i < groups.size(); i++) {
                                    expandListvie.expandGroup(i);
                                }

                                // With the default EventBus thread mode this post runs
                                // onEventMainThread immediately, which recounts the totals and the
                                // select-all state from the restored checks.
                                EventBus.getDefault().post("Group_CheckBox_Click");
                                tv_withoutdata.setVisibility(View.GONE);
                                expandListvie.setVisibility(View.VISIBLE);
                                ly_bottom.setVisibility(View.VISIBLE);
                            } else {
                                ly_bottom.setVisibility(View.GONE);
                                tv_withoutdata.setVisibility(View.VISIBLE);
                                // Passing the empty groupsListOrder clears the adapter, so old
                                // rows cannot be selected.
                                adapter.changeData(groupsListOrder);
                                expandListvie.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(MakeInvoiceActivity.this, "" + listHttpResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        progressDialog.dismiss();
                        Toast.makeText(MakeInvoiceActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                        tv_withoutdata.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(String str) {
        if (str.equals("Group_CheckBox_Click")) {
            checkSeq.clear();
            notcheckSeq.clear();
            ArrayList<Group> groups = adapter.getData();
            orderCount = 0;
            orderMoney = 0.0;
            boolean flag = true;
            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                for (int y = 0; y < group.getChildrenCount(); y++) {
                    Child childItem = group.getChildItem(y);
                    if (childItem.getChecked()) {
                        checkSeq.add(childItem.getOutTradeSeq());
                        orderCount = orderCount + 1;
                        orderMoney = ComUtility.add(childItem.getAmount(), ComUtility.objectToDouble(orderMoney));
                        // Checked children are remembered by outTradeSeq and unchecked ones are
                        // forgotten, so checkedChild mirrors the adapter after every recount.
                        checkedChild.put(childItem.getOutTradeSeq(), childItem);
                    } else {
                        notcheckSeq.add(childItem.getOutTradeSeq());
                        checkedChild.remove(childItem.getOutTradeSeq());
                        // A single unchecked child is enough to make the select-all box end
                        // unticked.
                        flag = false;
                    }
                }
            }
            tv_order.setText(orderCount + "");
            tv_order_money.setText(String.format("%.2f ", orderMoney));

            if (flag) {
                //都选中
                checkbox_checkall.setChecked(flag);
                checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));
            } else {

                checkbox_checkall.setChecked(flag);
                checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));
            }

            // With no groups, flag stays true, so the select-all box is forced off here.
            if (groups.size() == 0) {
                checkbox_checkall.setChecked(false);
            }

            // Same 10 threshold as the next-step click: the style matches whether a tap will
            // navigate.
            if (orderMoney < 10) {
                btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
            } else {
                btn_nextstep.setBackgroundResource(R.drawable.new_btn);
            }
            // Also closes the dialog if another path left it open.
            progressDialog.dismiss();
        } else if (str.equals("submitInvoince")) {

            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    // sorts groups by date, newest first
    private void sort(ArrayList<Group> list) {
        Collections.sort(list, new Comparator<Group>() {
            @Override
            public int compare(Group group1, Group group2) {
                String title1 = group1.getTitle();
                String title2 = group2.getTitle();
                // Titles are the integer day keys built in initData, so comparing them as numbers
                // puts the larger, later day first; equal titles return 0.
                Integer integer1 = ComUtility.objectToInteger(title1);
                Integer integer2 = ComUtility.objectToInteger(title2);
                if (integer1 > integer2) {
                    return -1;
                } else if (integer1 < integer2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Shows the selected style: a highlighted text colour and a check drawable on the left.
     * setCompoundDrawables draws nothing without bounds, so the bounds are set from the drawable's
     * minimum size.
     */
    private void setCheckBoxIcon(CheckBox checkBox) {
        checkBox.setTextColor(getResources().getColor(R.color.text_shop_view1));
        Drawable mipmap = ContextCompat.getDrawable(this, R.drawable.order_checked);
        mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
        checkBox.setCompoundDrawables(mipmap, null, null, null);

        // The layout params are replaced with wrap-content and centre gravity on each call.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        checkBox.setLayoutParams(layoutParams);
    }


    /**
     * Shows the unselected style: the normal text colour, no drawable, and the same centred layout
     * params.
     */
    private void setCheckBoxNullIcon(CheckBox checkBox) {
        checkBox.setTextColor(getResources().getColor(R.color.textcolor));
        checkBox.setCompoundDrawables(null, null, null, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        checkBox.setLayoutParams(layoutParams);
    }

    // maps the selected category combination to the query type
    private void setcheckBoxStatus() {
        // Codes by ticked set: all three give 9, order with short-rental gives 7, order with the
        // ebi box gives 3, ebi with short-rental gives 8, and order, short-rental or ebi alone
        // give 1, 6 or 2; with nothing ticked the result falls back to 1.
        if (checkbox_order.isChecked() && checkbox_duanzu.isChecked() && checkbox_ebi.isChecked()) {
            queryType = 9;
        } else if (checkbox_order.isChecked() && checkbox_duanzu.isChecked()) {
            queryType = 7;
        } else if (checkbox_order.isChecked() && checkbox_ebi.isChecked()) {
            queryType = 3;
        } else if (checkbox_ebi.isChecked() && checkbox_duanzu.isChecked()) {
            queryType = 8;
        } else if (checkbox_order.isChecked()) {
            queryType = 1;
        } else if (checkbox_duanzu.isChecked()) {
            queryType = 6;
        } else if (checkbox_ebi.isChecked()) {
            queryType = 2;
        } else {
            queryType = 1;
        }

    }

    // drops remembered checked items of the given pay type
    private void deleteChildItem(int payType){
        // Matching keys are collected in a first pass and removed in a second, so the map is not
        // changed while it is being iterated.
        checkedChildOutSeq.clear();
        for (Map.Entry<String, Child> stringChildEntry : checkedChild.entrySet()) {

            Child child = stringChildEntry.getValue();
            if (child.getPayType() == payType){
                checkedChildOutSeq.add(child.getOutTradeSeq());
            }

        }


        for (int i = 0; i < checkedChildOutSeq.size() ; i++) {
            checkedChild.remove(checkedChildOutSeq.get(i));
        }
    }


}
