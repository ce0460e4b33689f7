package com.telnerex.module_main.utils;

/** Wallet top-up codes: pay channels (1 Alipay, 2 WeChat, as payPlat reads) and the top-up business type. */
public class MainContainer {

    public static final int payZfb = 1;

    public static final int payWx = 2;

    public static final int payCharge = 1;
}
