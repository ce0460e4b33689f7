package com.telnerex.mylibrary.widget;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * 代码中创建的底部抽屉行为
 */
public class MyBottomSheetBehavior extends BottomSheetBehavior<View> {
}
