/*
 * Holds many page addresses and two int values returned for a member, one field per entry, and
 * each field has a getter and a setter. There is no constructor, so every String starts null and
 * both ints start at 0 until set. The setters come in two forms: some return this and can be
 * chained, and the rest return void. A chain such as setClauseUrl(a).setGuideUrl(b) therefore
 * compiles only while each call in it returns this. Fields are declared in several places through
 * the class, which changes nothing at run time, and unlike PaymentDetailsInfo the class is not
 * Serializable.
 */
package com.telnerex.module_base.entity;

public class QueryMemberClauseAddressrResult {
    private String invoiceDescription;//发票说明h5地址校验
    private String clauseUrl;//会员条款地址
    private String activeCenter;//活动中心地址
    private String inviteFriends;//优惠券H5地址
    private String guideUrl;//用户指南地址
    private String privacyPolicyUrl;//隐私保护地址
    private String pickUpReturnShopUrl;//取还门店查询
    private String rechargeEbi;//电子币充值服务原因地址
    private String acceptUrl;


    private String exampleItem;//故障范围说明
    private String questionUrl;//常见问题地址


    private String carSituation;//车况问题地址
    private String cancelReason;//取消订单可获得E币地址
    private String serviceCharge;//服务费详情H5地址
    private String redEnvelopeInfo;

    /**
     * chargingPileBreakdown and newChargingPileBreakdown are separate fields with separate
     * accessors. Setting one leaves the other unchanged, so callers choose which one to read.
     */
    private String chargingPileBreakdown;
    private String newChargingPileBreakdown;

    private String useVehicleModelUrl;//车型说明H5地址
    private String dealIllegalInstructions;//违章说明H5地址

    private String scanCodeChargeNote;//扫码充电服务

    private String vehicleBreakdown;//反馈车辆故障
    private String i3IstructionUrl;
    /**
     * userAppraise and userEvaluate carry the same note but are separate fields. A value set
     * through setUserAppraise is not returned by getUserEvaluate, and only the former's setter can
     * be chained.
     */
    private String userAppraise;//发表用户点评
    private String orderDetailInfo; //订单详情
    /**
     * Independent of orderDetailInfo. Each has its own getter and setter, and neither is filled
     * from the other.
     */
    private String orderDetailInfoHttp;
    private String marvelExploreUrl; //魔卡探索页
    private String marvelBuyUrl; //魔卡购买页
    private String marvelQuestionUrl; //魔卡常见问题
    private String recommendShop;//推荐门店h5地址
    private String submitRecommendShop;//提交推荐门店
    private String feedbackRecord;//反馈记录
    private String otherProposal;//其他建议
    /**
     * Has no access modifier. Classes in com.telnerex.module_base.entity can read and write it
     * directly, without going through the getter and setter.
     */
    String urgentRescue;//紧急救援服务说明地址
    /**
     * Like every String field here it is neither trimmed nor checked, so getShareRedPacket returns
     * exactly what setShareRedPacket stored.
     */
    private String shareRedPacket;//邀请有礼H5链接
    private String userEvaluate;//发表用户点评
    private String crossDistrictService;//跨区服务
    /**
     * One of only two int fields here. It reads 0, not null, when never set, so a stored 0 cannot
     * be told apart from a missing value.
     */
    private int zhiMaFraction;//芝麻信用分
    private String chargeDetail;//充电详情H5地址
    private String shopTransferStation;//门店转场站
    private String licenseUrl;//驾驶证扫描页面认证说明
    private String invitedRecord;

    /**
     * The accessors do not follow field order. Each getter simply returns its field, and each void
     * setter in this stretch overwrites it, null included.
     */
    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public int getZhiMaFraction() {
        return zhiMaFraction;
    }

    public void setZhiMaFraction(int zhiMaFraction) {
        this.zhiMaFraction = zhiMaFraction;
    }

    public String getUrgentRescue() {
        return urgentRescue;
    }

    public void setUrgentRescue(String urgentRescue) {
        this.urgentRescue = urgentRescue;
    }

    public String getShareRedPacket() {
        return shareRedPacket;
    }

    public void setShareRedPacket(String shareRedPacket) {
        this.shareRedPacket = shareRedPacket;
    }

    public String getNewChargingPileBreakdown() {
        return newChargingPileBreakdown;
    }

    public void setNewChargingPileBreakdown(String newChargingPileBreakdown) {
        this.newChargingPileBreakdown = newChargingPileBreakdown;
    }

    public String getFeedbackRecord() {
        return feedbackRecord;
    }

    public void setFeedbackRecord(String feedbackRecord) {
        this.feedbackRecord = feedbackRecord;
    }

    public String getOtherProposal() {
        return otherProposal;
    }

    public void setOtherProposal(String otherProposal) {
        this.otherProposal = otherProposal;
    }

    public String getChargingPileBreakdown() {
        return chargingPileBreakdown;
    }

    public void setChargingPileBreakdown(String chargingPileBreakdown) {
        this.chargingPileBreakdown = chargingPileBreakdown;
    }

    public String getVehicleBreakdown() {
        return vehicleBreakdown;
    }

    public void setVehicleBreakdown(String vehicleBreakdown) {
        this.vehicleBreakdown = vehicleBreakdown;
    }

    public String getUserEvaluate() {
        return userEvaluate;
    }

    public void setUserEvaluate(String userEvaluate) {
        this.userEvaluate = userEvaluate;
    }

    public String getSubmitRecommendShop() {
        return submitRecommendShop;
    }

    public void setSubmitRecommendShop(String submitRecommendShop) {
        this.submitRecommendShop = submitRecommendShop;
    }

    public String getRecommendShop() {
        return recommendShop;
    }

    public void setRecommendShop(String recommendShop) {
        this.recommendShop = recommendShop;
    }

    public String getMarvelBuyUrl() {
        return marvelBuyUrl;
    }

    public void setMarvelBuyUrl(String marvelBuyUrl) {
        this.marvelBuyUrl = marvelBuyUrl;
    }

    public String getMarvelQuestionUrl() {
        return marvelQuestionUrl;
    }

    public void setMarvelQuestionUrl(String marvelQuestionUrl) {
        this.marvelQuestionUrl = marvelQuestionUrl;
    }

    public String getMarvelExploreUrl() {
        return marvelExploreUrl;
    }

    public void setMarvelExploreUrl(String marvelExploreUrl) {
        this.marvelExploreUrl = marvelExploreUrl;
    }

    /**
     * The userAppeal, stopExplain and submitRestrictShopApplyInfo fields used here are declared
     * further down, which Java allows for a method in the same class.
     */
    public String getUserAppeal() {
        return userAppeal;
    }

    public void setUserAppeal(String userAppeal) {
        this.userAppeal = userAppeal;
    }

    public String getStopExplain() {
        return stopExplain;
    }

    public void setStopExplain(String stopExplain) {
        this.stopExplain = stopExplain;
    }

    public String getSubmitRestrictShopApplyInfo() {
        return submitRestrictShopApplyInfo;
    }

    public void setSubmitRestrictShopApplyInfo(String submitRestrictShopApplyInfo) {
        this.submitRestrictShopApplyInfo = submitRestrictShopApplyInfo;
    }

    /**
     * Declared after the accessors that use them; all three start null.
     */
    private String userAppeal;
    private String stopExplain;
    private String submitRestrictShopApplyInfo;

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getRedEnvelopeInfo() {
        return redEnvelopeInfo;
    }

    public void setRedEnvelopeInfo(String redEnvelopeInfo) {
        this.redEnvelopeInfo = redEnvelopeInfo;
    }

    public void setRechargeEbi(String rechargeEbi) {
        this.rechargeEbi = rechargeEbi;
    }

    public String getRechargeEbi() {
        return rechargeEbi;
    }


    public String getDealIllegalInstructions() {
        return dealIllegalInstructions;
    }

    public void setDealIllegalInstructions(String dealIllegalInstructions) {
        this.dealIllegalInstructions = dealIllegalInstructions;
    }

    public String getScanCodeChargeNote() {
        return scanCodeChargeNote;
    }

    /**
     * The first setter in the class that returns this, so the call can start or continue a chain.
     * setDealIllegalInstructions just above returns void.
     */
    public QueryMemberClauseAddressrResult setScanCodeChargeNote(String scanCodeChargeNote) {
        this.scanCodeChargeNote = scanCodeChargeNote;
        return this;
    }

    public String getInvoiceDescription() {
        return invoiceDescription;
    }

    public QueryMemberClauseAddressrResult setInvoiceDescription(String invoiceDescription) {
        this.invoiceDescription = invoiceDescription;
        return this;
    }

    public String getInvitedRecord() {
        return invitedRecord;
    }

    /**
     * Chains like its neighbours. invitedRecord has no comment of its own and holds whatever
     * String was last passed in.
     */
    public QueryMemberClauseAddressrResult setInvitedRecord(String invitedRecord) {
        this.invitedRecord = invitedRecord;
        return this;
    }

    public QueryMemberClauseAddressrResult setActiveCenter(String activeCenter) {
        this.activeCenter = activeCenter;
        return this;
    }


    /**
     * Both setActiveCenter and this setter return this, while their getters are declared after
     * them. The order of declaration has no effect on use.
     */
    public QueryMemberClauseAddressrResult setInviteFriends(String inviteFriends) {
        this.inviteFriends = inviteFriends;
        return this;
    }

    public String getActiveCenter() {
        return activeCenter;
    }

    public String getInviteFriends() {
        return inviteFriends;
    }

    public String getExampleItem() {
        return exampleItem;
    }

    public QueryMemberClauseAddressrResult setExampleItem(String exampleItem) {
        this.exampleItem = exampleItem;
        return this;
    }

    public QueryMemberClauseAddressrResult setOrderDetailInfo(String orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
        return this;
    }

    public String getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCarSituation() {
        return carSituation;
    }

    public String getUserAppraise() {
        return userAppraise;
    }


    /**
     * These three setters return this even though their getters just above are plain, so
     * cancelReason, carSituation and userAppraise can be set in one chain.
     */
    public QueryMemberClauseAddressrResult setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
        return this;
    }

    public QueryMemberClauseAddressrResult setCarSituation(String carSituation) {
        this.carSituation = carSituation;
        return this;
    }

    public QueryMemberClauseAddressrResult setUserAppraise(String userAppraise) {
        this.userAppraise = userAppraise;
        return this;
    }

    public String getI3IstructionUrl() {
        return i3IstructionUrl;
    }

    /**
     * Returns this, so it can sit in a chain with the fluent setters before and after it.
     */
    public QueryMemberClauseAddressrResult setI3IstructionUrl(String i3IstructionUrl) {
        this.i3IstructionUrl = i3IstructionUrl;
        return this;
    }


    public String getPickUpReturnShopUrl() {
        return pickUpReturnShopUrl;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    /**
     * From here to setAcceptUrl every setter returns this. For example,
     * result.setPickUpReturnShopUrl(a).setQuestionUrl(b).setClauseUrl(c) sets three fields on the
     * same object and yields that object.
     */
    public QueryMemberClauseAddressrResult setPickUpReturnShopUrl(String pickUpReturnShopUrl) {
        this.pickUpReturnShopUrl = pickUpReturnShopUrl;
        return this;
    }

    public QueryMemberClauseAddressrResult setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
        return this;
    }

    public QueryMemberClauseAddressrResult setClauseUrl(String clauseUrl) {
        this.clauseUrl = clauseUrl;
        return this;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public QueryMemberClauseAddressrResult setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
        return this;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public QueryMemberClauseAddressrResult setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
        return this;
    }

    public String getAcceptUrl() {
        return acceptUrl;
    }

    public QueryMemberClauseAddressrResult setAcceptUrl(String acceptUrl) {
        this.acceptUrl = acceptUrl;
        return this;
    }

    public String getUseVehicleModelUrl() {
        return useVehicleModelUrl;
    }

    /**
     * Returns void, so it ends any chain, and every setter from here to the end of the class
     * returns void as well.
     */
    public void setUseVehicleModelUrl(String useVehicleModelUrl) {
        this.useVehicleModelUrl = useVehicleModelUrl;
    }

    public String getUseCarComplete() {
        return useCarComplete;
    }

    public void setUseCarComplete(String useCarComplete) {
        this.useCarComplete = useCarComplete;
    }

    /**
     * Declared between accessors like the other late fields; it starts null.
     */
    private String useCarComplete;

    public String getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(String couponsList) {
        this.couponsList = couponsList;
    }

    public String getCouponGiftInfo() {
        return couponGiftInfo;
    }

    public void setCouponGiftInfo(String couponGiftInfo) {
        this.couponGiftInfo = couponGiftInfo;
    }

    public String getOrderDetailInfoHttp() {
        return orderDetailInfoHttp;
    }

    /**
     * Returns void, unlike setOrderDetailInfo. A chain can end with this call but cannot continue
     * past it, so the two order-detail fields usually need separate statements.
     */
    public void setOrderDetailInfoHttp(String orderDetailInfoHttp) {
        this.orderDetailInfoHttp = orderDetailInfoHttp;
    }

    /**
     * Both start null and are reached only through their void getter and setter pairs.
     */
    private String couponsList;
    private String couponGiftInfo;

    /**
     * Four fields with no comment of their own. Each is kept as a String and returned exactly as
     * last set, and none is derived from another.
     */
    private String appointmentSendCar;
    private String refreshStateSendCar;
    private String homeDelivery;
    private String sendCarTimeDesc;

    public String getAppointmentSendCar() {
        return appointmentSendCar;
    }

    public void setAppointmentSendCar(String appointmentSendCar) {
        this.appointmentSendCar = appointmentSendCar;
    }

    public String getRefreshStateSendCar() {
        return refreshStateSendCar;
    }

    public void setRefreshStateSendCar(String refreshStateSendCar) {
        this.refreshStateSendCar = refreshStateSendCar;
    }

    public String getHomeDelivery() {
        return homeDelivery;
    }

    public void setHomeDelivery(String homeDelivery) {
        this.homeDelivery = homeDelivery;
    }

    public String getSendCarTimeDesc() {
        return sendCarTimeDesc;
    }

    public void setSendCarTimeDesc(String sendCarTimeDesc) {
        this.sendCarTimeDesc = sendCarTimeDesc;
    }

    /**
     * Starts null. Its getter returns whatever the last setRejectVehicleNative call stored, null
     * included.
     */
    private String rejectVehicleNative;

    public String getRejectVehicleNative() {
        return rejectVehicleNative;
    }

    public void setRejectVehicleNative(String rejectVehicleNative) {
        this.rejectVehicleNative = rejectVehicleNative;
    }

    /**
     * chargeDetail, shopTransferStation and crossDistrictService are declared near the top, but
     * their accessors sit here, all with void setters.
     */
    public String getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public String getShopTransferStation() {
        return shopTransferStation;
    }

    public void setShopTransferStation(String shopTransferStation) {
        this.shopTransferStation = shopTransferStation;
    }

    public String getCrossDistrictService() {
        return crossDistrictService;
    }

    public void setCrossDistrictService(String crossDistrictService) {
        this.crossDistrictService = crossDistrictService;
    }

    /**
     * The second int field, alongside zhiMaFraction. It defaults to 0, and the setter accepts any
     * int with no range check.
     */
    private int isDisplayLicenseEntrance;

    public int getIsDisplayLicenseEntrance() {
        return isDisplayLicenseEntrance;
    }

    public void setIsDisplayLicenseEntrance(int isDisplayLicenseEntrance) {
        this.isDisplayLicenseEntrance = isDisplayLicenseEntrance;
    }
}
