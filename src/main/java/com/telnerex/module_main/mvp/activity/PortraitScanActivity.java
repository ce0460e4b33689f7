package com.telnerex.module_main.mvp.activity;

import com.sensetime.sample.common.idcard.IdCardActivity;

/**
 * @Description 身份证扫描-竖屏
 */

public class PortraitScanActivity extends IdCardActivity {

}
