/*
 * Holds a designated driver's name and mobile number. DeliverCarInfo nests it as dcInfo, and it is
 * built either complete or empty.
 */
package com.telnerex.module_base.entity;

/**
 * 代驾师傅信息
 */
public class DCInfo {

    /**
     * 代驾师傅名字
     */
    private String dCName;

    /**
     * 代驾师傅手机号
     */
    private String dCMobliePhone;


    /**
     * The accessor names keep the fields' lower-case leading d, as in getdCName, so callers must
     * use that exact spelling.
     */
    public String getdCName() {
        return dCName;
    }

    public void setdCName(String dCName) {
        this.dCName = dCName;
    }

    public String getdCMobliePhone() {
        return dCMobliePhone;
    }

    public void setdCMobliePhone(String dCMobliePhone) {
        this.dCMobliePhone = dCMobliePhone;
    }

    public DCInfo(String dCName, String dCMobliePhone) {
        this.dCName = dCName;
        this.dCMobliePhone = dCMobliePhone;
    }

    public DCInfo() {
    }



}
