/*
 * Subclasses the ID card scan activity without adding or overriding members.
 */
package com.telnerex.module_main.mvp.activity;

import com.sensetime.sample.common.idcard.IdCardActivity;

public class LandscapeScanActivity extends IdCardActivity{

}
