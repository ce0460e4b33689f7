package com.telnerex.lib_pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name=0x7f0e003b;
    }

    public static final class style {
        private style() {}

        public static final int UPPay=0x7f0f0142;
    }
}
