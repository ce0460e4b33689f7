/*
 * Reuses the bottom sheet with two photo options and turns each choice into a bus event; cancel
 * posts nothing.
 */
package com.telnerex.module_base.dialog;

import android.content.Context;

import com.telnerex.module_base.event.TakePhotoEvent;
import com.telnerex.mylibrary.event.BusManager;

/** Camera (1) or gallery (2) sheet, posted as TakePhotoEvent(pageType, choice). */
public class TakePhotoDialog extends ShareWXDialog {

    public TakePhotoDialog(Context context, final int pageType) {
        super(context, "拍照", "从相册选择");
        setOnShareClick(new OnShareClick() {
            @Override
            public void clickSure(int position) {
                // pageType travels with the choice so receivers can tell which page opened the
                // sheet.
                BusManager.getBus().post(new TakePhotoEvent(pageType, position));
            }
        });
    }
}
