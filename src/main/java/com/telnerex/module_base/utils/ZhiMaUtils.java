package com.telnerex.module_base.utils;

import android.net.Uri;

/**
 * Zhima credit return-URI helpers.
 */
public class ZhiMaUtils {

    /** The readable text of the sub_msg the authorisation page returns (it may arrive URL-encoded). */
    public static String getSubMsg(String subMsg) {
        return Uri.decode(subMsg);
    }
}
