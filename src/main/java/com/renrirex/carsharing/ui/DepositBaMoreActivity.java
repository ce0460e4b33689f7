/*
 * Loads the user's deposit information, lists its levels through DepositAdapter and lets the user
 * pick one, then opens DepositRechargeActivity with the amount still owed. selectDeposit starts
 * from the caller's extra and changes on taps on selectable levels, each of which rebuilds the
 * adapter so the mark moves. Both the tap handler and pay read depositInfo, which is set only when
 * queryUserDepositInfo returns.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.DepositAdapter;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.ListPageDtoNew;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/** Deposit levels of the user: picks one and pays what it still lacks on DepositRechargeActivity. */
@Route(path = "/app/activity/depositbamore")
public class DepositBaMoreActivity extends MyBaseActivity {
    private DepositInfo depositInfo;
    private ListView depositList;
    /**
     * A deposit level value, with 0 meaning none chosen; pay then falls back to the level whose
     * ischeck is true.
     */
    private int selectDeposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_bamore);
        selectDeposit = getIntent().getIntExtra("selectDeposit", 0);
        ((TextView) findViewById(R.id.title_tv)).setText("押金");
        depositList = findViewById(R.id.deposit_list);
        // A first adapter with no data, so the list exists before the request returns.
        depositList.setAdapter(new DepositAdapter(this, selectDeposit));
        depositList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListPageDtoNew level = depositInfo.getListPageDtoList().get(position);
                // Taps on levels whose isEnableSelect is not 1 are ignored.
                if (level.getIsEnableSelect() == 1) {
                    selectDeposit = level.getDepositLevel();
                    show();
                }
            }
        });
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_deposit_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // An optional message from the caller is shown once on entry.
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            Toast_Noicon_Dialog.getToastView(this, msg);
        }
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(ApiUtils.getToken(this));
        // handleResult unwraps the response to DepositInfo; failures reach _onError as a code and
        // message.
        ExHttp.RETROFIT().create(AppService.class)
                .queryUserDepositInfo(Tools.getGlobalHeaders(this), tokenBean)
                .compose(RxHelper.<DepositInfo>handleResult())
                .subscribe(new RxSubscribe<DepositInfo>() {
                    @Override
                    protected void _onNext(DepositInfo info) {
                        depositInfo = info;
                        show();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Toast_Noicon_Dialog.getToastView(DepositBaMoreActivity.this, message);
                    }
                });
    }

    private void show() {
        // A new adapter is built on each call rather than updating the old one; the standard base
        // deposit and level list come from the latest depositInfo.
        DepositAdapter adapter = new DepositAdapter(this, selectDeposit);
        adapter.setstandardBaseDeposit(depositInfo.getStandardBaseDeposit());
        adapter.setDate(depositInfo.getListPageDtoList());
        depositList.setAdapter(adapter);
    }

    private void pay() {
        // Does nothing until the deposit info has loaded.
        if (depositInfo == null) {
            return;
        }
        ListPageDtoNew chosen = null;
        // Scans every level and, if several match, keeps the last. With selectDeposit 0 it takes
        // an enabled level whose ischeck is true, otherwise the enabled level whose depositLevel
        // equals selectDeposit.
        for (ListPageDtoNew level : depositInfo.getListPageDtoList()) {
            if (level.getIsEnableSelect() == 1 && (selectDeposit == 0 ? level.ischeck() : level.getDepositLevel() == selectDeposit)) {
                chosen = level;
            }
        }
        if (chosen == null) {
            Toast_Noicon_Dialog.getToastView(this, "请选择押金等级");
            return;
        }
        // Already paid is the base deposit plus the vehicle deposit through Tools.add; the amount
        // sent is Tools.sub of the chosen level's amount and that sum.
        float paid = Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit());
        Intent intent = new Intent(this, DepositRechargeActivity.class);
        intent.putExtra("amount", Tools.sub(chosen.getDepositAmount(), paid));
        // Anything already paid marks the recharge screen's source as DepositBaMoreActivity;
        // nothing paid marks it as DepositNoActivity.
        intent.putExtra("activity", paid > 0 ? "DepositBaMoreActivity" : "DepositNoActivity");
        intent.putExtra("depositInfo", depositInfo);
        // fromType is passed through unchanged, 0 when absent.
        intent.putExtra("fromType", getIntent().getIntExtra("fromType", 0));
        startActivity(intent);
    }
}
