package com.telnerex.module_main.mvp.activity;

import com.sensetime.sample.common.idcard.BankCardActivity;

/**
 * @Description 银行卡扫描-横屏
 */

public class BankLandscapeScanActivity extends BankCardActivity {


}
