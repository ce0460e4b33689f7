/*
 * Holds one payment option for the selection list: an integer type from the constants above, a
 * display name, two tip strings, a selected flag and, for phone-pay entries, a string phone-pay
 * code. PayMethodAdapter reads these to choose a layout, icon and checkbox state, and writes the
 * selected flag back on clicks. getName derives its label from the phone-pay code only when type
 * is UP_PHONE_PAY_TYPE; every other type returns whatever setName stored.
 */
package com.telnerex.module_base.pay;

public class PayMethod {
    public static final int ALI_PAY_TYPE = 1;
    public static final int WX_PAY_TYPE = 2;
    public static final int UP_PAY_TYPE = 3;
    public static final int UP_PHONE_PAY_TYPE = 4;
    public static final int PRE_LICENSING = 5;

    /**
     * String codes compared against phonePayType here in getName and by the adapter when choosing
     * an icon.
     */
    public static final String SAMSUNG_PAY_TYPE = "02";//三星pay
    public static final String HUAWEI_PAY_TYPE = "04";//华为pay
    public static final String MI_PAY_TYPE = "25";//小米pay
    public static final String MEIZU_PAY_TYPE = "27";//魅族pay
    public static final String SMARTISAN_PAY_TYPE = "32";//锤子pay
    public static final String LE_PAY_TYPE = "30";
    public static final String ZTE_PAY_TYPE = "21";
    public static final String VIVO_PAY_TYPE = "33";//vivo

    private int type;
    private String name;
    private String tips;
    private String tips2;
    /**
     * The adapter treats any non-zero value as checked, not only 1.
     */
    private int selected; // 是否被选中: 0:无, 1:选中
    /**
     * Read only for UP_PHONE_PAY_TYPE entries; expected to hold one of the string codes above.
     */
    private String phonePayType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        // For phone-pay entries the name field is overwritten with the label for the matching
        // code, e.g. phonePayType "04" yields 华为Pay; a null or unknown code leaves the previously
        // set name unchanged, since equals is called on the constant.
        if (type == UP_PHONE_PAY_TYPE) {
            if (SAMSUNG_PAY_TYPE.equals(phonePayType)) {
                name = "三星Pay";
            } else if (HUAWEI_PAY_TYPE.equals(phonePayType)) {
                name = "华为Pay";
            } else if (MEIZU_PAY_TYPE.equals(phonePayType)) {
                name = "魅族Pay";
            } else if (LE_PAY_TYPE.equals(phonePayType)) {
                name = "LEPay";
            } else if (ZTE_PAY_TYPE.equals(phonePayType)) {
                name = "ZTEPay";
            } else if (MI_PAY_TYPE.equals(phonePayType)) {
                name = "小米Pay";
            } else if (VIVO_PAY_TYPE.equals(phonePayType)) {
                name = "VIVOPay";
            } else if (SMARTISAN_PAY_TYPE.equals(phonePayType)) {
                name = "锤子Pay";
            }
            return name;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPhonePayType() {
        return phonePayType;
    }

    public void setPhonePayType(String phonePayType) {
        this.phonePayType = phonePayType;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
