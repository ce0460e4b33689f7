/*
 * Serializable description of one station: two coordinate pairs, connector counts, address,
 * pictures, labels, org and operator ids, and current fee values. It also holds nested lists of
 * electricity prices, equipment and service prices by time slot. Only stationLat and stationLng
 * have setters, and everything else is read-only here. Equipment forms a two-level tree, in which
 * each EquipmentInfoListBean owns a list of ConnectorInfoListBean.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class QueryStationBean implements Serializable {
    /**
     * setStationLat and setStationLng change only this pair; stationLatGcj and stationLngGcj keep
     * their loaded values, so the two pairs can differ after an update.
     */
    private double stationLat;
    private double stationLng;
    /**
     * Available and total counts are separate ints, and nothing here requires available to stay at
     * or below total; for example, 5 and 4 are kept exactly as given.
     */
    private int ableInterfaceNumAC;
    private int ableInterfaceNumsDC;
    private String address;
    private int interfaceNumsAC;
    private int interfaceNumsDC;
    private String orderTime;
    /**
     * Getters return the stored lists themselves, null if absent, so edits by callers change this
     * station.
     */
    private List<String> pictureList;
    private String stationName;
    private String stationSeq;
    /**
     * appStationRating is a double, while commentCount is text and needs parsing before any
     * numeric use.
     */
    private double appStationRating;
    private String operatorId;
    private String orgId;
    private String orgName;
    private String stationId;
    private double stationLatGcj;
    private double stationLngGcj;
    private String commentCount;
    private String configValue;
    /**
     * Fee values mix types: electricityFeeNow and feeNow are doubles, while serviceFeeNow, parkFee
     * and parkPrice are strings. A sum such as 1.2 plus "0.8" therefore needs the string parsed
     * first to reach 2.0.
     */
    private double electricityFeeNow;
    private List<ElectricityInfoListBean> electricityInfoList;
    private List<EquipmentInfoListBean> equipmentInfoList;
    private double feeNow;
    private String parkFee;
    private String parkPrice;
    private String serviceFeeNow;
    private List<ServiceInfoListBean> serviceInfoList;
    private String serviceTel;
    private List<String> stationLabel;

    public double getStationLat() {
        return stationLat;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public double getStationLng() {
        return stationLng;
    }

    public void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    public int getAbleInterfaceNumAC() {
        return ableInterfaceNumAC;
    }

    public int getAbleInterfaceNumsDC() {
        return ableInterfaceNumsDC;
    }

    public String getAddress() {
        return address;
    }

    public int getInterfaceNumsAC() {
        return interfaceNumsAC;
    }

    public int getInterfaceNumsDC() {
        return interfaceNumsDC;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationSeq() {
        return stationSeq;
    }

    public double getAppStationRating() {
        return appStationRating;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getStationId() {
        return stationId;
    }

    public double getStationLatGcj() {
        return stationLatGcj;
    }

    public double getStationLngGcj() {
        return stationLngGcj;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getConfigValue() {
        return configValue;
    }

    public double getElectricityFeeNow() {
        return electricityFeeNow;
    }

    public List<ElectricityInfoListBean> getElectricityInfoList() {
        return electricityInfoList;
    }

    public List<EquipmentInfoListBean> getEquipmentInfoList() {
        return equipmentInfoList;
    }

    public double getFeeNow() {
        return feeNow;
    }

    public String getParkFee() {
        return parkFee;
    }

    public String getParkPrice() {
        return parkPrice;
    }

    public String getServiceFeeNow() {
        return serviceFeeNow;
    }

    public List<ServiceInfoListBean> getServiceInfoList() {
        return serviceInfoList;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public List<String> getStationLabel() {
        return stationLabel;
    }

    /**
     * Price and time slot are both strings, and entries are neither sorted nor checked for overlap
     * here.
     */
    public static class ElectricityInfoListBean implements Serializable {
        private String electricityPrice;
        private String electricityTimeSlot;

        public String getElectricityPrice() {
            return electricityPrice;
        }

        public String getElectricityTimeSlot() {
            return electricityTimeSlot;
        }
    }

    /**
     * power is text, so summing power across equipment needs each entry parsed first.
     */
    public static class EquipmentInfoListBean implements Serializable {
        private List<ConnectorInfoListBean> connectorInfoList;
        private String equipmentId;
        private String power;

        public List<ConnectorInfoListBean> getConnectorInfoList() {
            return connectorInfoList;
        }

        public String getEquipmentId() {
            return equipmentId;
        }

        public String getPower() {
            return power;
        }

        /**
         * connectorStatus is a string, while connectorType is an int that defaults to 0.
         */
        public static class ConnectorInfoListBean implements Serializable {
            private String connectorStatus;
            private int connectorType;

            public String getConnectorStatus() {
                return connectorStatus;
            }

            public int getConnectorType() {
                return connectorType;
            }
        }
    }

    /**
     * Same shape as ElectricityInfoListBean but for service prices; the two lists are not aligned
     * by index or slot here.
     */
    public static class ServiceInfoListBean implements Serializable {
        private String servicePrice;
        private String serviceTimeSlot;

        public String getServicePrice() {
            return servicePrice;
        }

        public String getServiceTimeSlot() {
            return serviceTimeSlot;
        }
    }
}
