/*
 * Read-only result holder: a nested body of string fields plus a file URL, each exposed through a
 * getter with no setters. Every body field is a String, including goodsamount, taxamount and
 * success, so any numeric or yes/no reading is left to the caller.
 */
package com.telnerex.module_main.bean;

public class InvoiceExractResultBean {
    /**
     * No constructor or setter assigns this field, so it stays null unless something outside this
     * class fills it.
     */
    private BodyBean body;
    private String fileUrl;

    public BodyBean getBody() {
        return body;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Static nested class, so it can be created without an enclosing InvoiceExractResultBean
     * instance.
     */
    public static class BodyBean {
        /**
         * The field names are kept exactly as they stand; each getter returns its field unchanged,
         * so a field that was never filled reads as null.
         */
        private String cd;
        private String checkCode;
        private String cjh;
        private String cllx;
        private String cpxh;
        private String del;
        private String dh;
        private String dw;
        private String fdjh;
        private String fpdm;
        private String fphm;
        private String gfMc;
        private String gfNsrsbh;
        private String goodsamount;
        private String hgzh;
        private String jkzmsh;
        private String kprq;
        private String num;
        private String remark;
        private String sjdh;
        private String success;
        private String taxamount;
        private String xcrs;
        private String xfBank;
        private String xfContact;
        private String xfMc;
        private String xfNsrsbh;
        private String zgswjgdm;
        private String zgswjgmc;
        private String zh;
        private String zzssl;

        public String getCd() {
            return cd;
        }

        public String getCheckCode() {
            return checkCode;
        }

        public String getCjh() {
            return cjh;
        }

        public String getCllx() {
            return cllx;
        }

        public String getCpxh() {
            return cpxh;
        }

        public String getDel() {
            return del;
        }

        public String getDh() {
            return dh;
        }

        public String getDw() {
            return dw;
        }

        public String getFdjh() {
            return fdjh;
        }

        public String getFpdm() {
            return fpdm;
        }

        public String getFphm() {
            return fphm;
        }

        public String getGfMc() {
            return gfMc;
        }

        public String getGfNsrsbh() {
            return gfNsrsbh;
        }

        public String getGoodsamount() {
            return goodsamount;
        }

        public String getHgzh() {
            return hgzh;
        }

        public String getJkzmsh() {
            return jkzmsh;
        }

        public String getKprq() {
            return kprq;
        }

        public String getNum() {
            return num;
        }

        public String getRemark() {
            return remark;
        }

        public String getSjdh() {
            return sjdh;
        }

        public String getSuccess() {
            return success;
        }

        public String getTaxamount() {
            return taxamount;
        }

        public String getXcrs() {
            return xcrs;
        }

        public String getXfBank() {
            return xfBank;
        }

        public String getXfContact() {
            return xfContact;
        }

        public String getXfMc() {
            return xfMc;
        }

        public String getXfNsrsbh() {
            return xfNsrsbh;
        }

        public String getZgswjgdm() {
            return zgswjgdm;
        }

        public String getZgswjgmc() {
            return zgswjgmc;
        }

        public String getZh() {
            return zh;
        }

        public String getZzssl() {
            return zzssl;
        }
    }
}
