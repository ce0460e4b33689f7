/*
 * Maps a recognition result to nested holders: a body split into three page objects, plus a file
 * URL beside it. Every leaf field is a String with a plain getter and setter. Nothing is parsed or
 * checked. Renaming a field changes the name a reflection-based mapper such as Gson would look
 * for.
 */
package com.telnerex.module_main.bean;

/**
 * Description:行驶证识别结果
 */

public class DrivingLicenseExtractResultBean {

    /**
     * Null until set, so callers must check it before reaching any page.
     */
    private BodyBean body;
    /**
     * Independent of body, so it can be read even when body is null.
     */
    private String fileUrl;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Groups the three pages. Each page is its own nested class, and any of them may be null
     * because nothing fills them in by default.
     */
    public static class BodyBean {

        /**
         * Reading getPage_a().getOwner() throws a NullPointerException if page_a was never set.
         */
        private PageABean page_a;
        private PageBBean page_b;
        private PageCBean page_c;

        public PageABean getPage_a() {
            return page_a;
        }

        public void setPage_a(PageABean page_a) {
            this.page_a = page_a;
        }

        public PageBBean getPage_b() {
            return page_b;
        }

        public void setPage_b(PageBBean page_b) {
            this.page_b = page_b;
        }

        public PageCBean getPage_c() {
            return page_c;
        }

        public void setPage_c(PageCBean page_c) {
            this.page_c = page_c;
        }

        /**
         * The first page's fields, all kept as raw text. register_date and issue_date are not
         * parsed into dates here, so callers must parse them before comparing or sorting.
         */
        public static class PageABean {

            private String plate_number;
            private String vehicle_type;
            private String owner;
            private String address;
            private String use_character;
            private String model;
            /**
             * The uppercase name is kept exactly as it is, and its accessors are getVIN and
             * setVIN.
             */
            private String VIN;
            private String engine_number;
            private String register_date;
            private String issue_date;

            public String getPlate_number() {
                return plate_number;
            }

            public void setPlate_number(String plate_number) {
                this.plate_number = plate_number;
            }

            public String getVehicle_type() {
                return vehicle_type;
            }

            public void setVehicle_type(String vehicle_type) {
                this.vehicle_type = vehicle_type;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getUse_character() {
                return use_character;
            }

            public void setUse_character(String use_character) {
                this.use_character = use_character;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getVIN() {
                return VIN;
            }

            public void setVIN(String VIN) {
                this.VIN = VIN;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public void setEngine_number(String engine_number) {
                this.engine_number = engine_number;
            }

            public String getRegister_date() {
                return register_date;
            }

            public void setRegister_date(String register_date) {
                this.register_date = register_date;
            }

            public String getIssue_date() {
                return issue_date;
            }

            public void setIssue_date(String issue_date) {
                this.issue_date = issue_date;
            }
        }

        /**
         * The second page's fields. Its plate_number is a separate field from the one in
         * PageABean, and nothing here checks that the two values agree.
         */
        public static class PageBBean {

            private String plate_number;
            private String file_number;
            private String APC;
            /**
             * Masses are text, so any unit stays inside the value, and arithmetic needs parsing
             * first.
             */
            private String gross_mass;
            private String unladen_mass;
            /**
             * The uppercase name is used as it stands, with accessors getALC and setALC.
             */
            private String ALC;
            private String towing_capacity;
            /**
             * A single string for the whole dimension. It is not split into parts here.
             */
            private String overall_dimension;
            private String note;
            /**
             * PageCBean has a field with the same name. The two are stored apart and nothing here
             * merges them.
             */
            private String inspection_record;
            private String barcode;

            public String getPlate_number() {
                return plate_number;
            }

            public void setPlate_number(String plate_number) {
                this.plate_number = plate_number;
            }

            public String getFile_number() {
                return file_number;
            }

            public void setFile_number(String file_number) {
                this.file_number = file_number;
            }

            public String getAPC() {
                return APC;
            }

            public void setAPC(String APC) {
                this.APC = APC;
            }

            public String getGross_mass() {
                return gross_mass;
            }

            public void setGross_mass(String gross_mass) {
                this.gross_mass = gross_mass;
            }

            public String getUnladen_mass() {
                return unladen_mass;
            }

            public void setUnladen_mass(String unladen_mass) {
                this.unladen_mass = unladen_mass;
            }

            public String getALC() {
                return ALC;
            }

            public void setALC(String ALC) {
                this.ALC = ALC;
            }

            public String getTowing_capacity() {
                return towing_capacity;
            }

            public void setTowing_capacity(String towing_capacity) {
                this.towing_capacity = towing_capacity;
            }

            public String getOverall_dimension() {
                return overall_dimension;
            }

            public void setOverall_dimension(String overall_dimension) {
                this.overall_dimension = overall_dimension;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getInspection_record() {
                return inspection_record;
            }

            public void setInspection_record(String inspection_record) {
                this.inspection_record = inspection_record;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }
        }

        /**
         * The third page carries only an inspection record, so it has one field.
         */
        public static class PageCBean {

            private String inspection_record;

            public String getInspection_record() {
                return inspection_record;
            }

            public void setInspection_record(String inspection_record) {
                this.inspection_record = inspection_record;
            }
        }
    }
}
