package com.telnerex.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in back-end with the tests' fixtures: what a test needs set that no call of the app can set (identity, deposit, paid trades, where a car stands). */
public class TestStubServer extends StubServer {

    /** Test fixture: the user of this phone (made as a first login makes one) has these fields, e.g. a checked identity, a paid deposit, a company, terms to accept. */
    public synchronized void seed(String phone, Object... fields) { (users.containsKey(phone) ? users.get(phone) : login(phone)).putAll(m(fields)); }

    /** Test fixture: the user of this phone paid a trade of this kind (eCoin, order, recharge) days ago. */
    public synchronized void seedPaidTrade(String phone, String kind, double amount, int days) {
        seed(phone);
        Map<String, Object> u = users.get(phone);
        trades.add(m("tradeSeq", "T" + phone + trades.size(), "outTradeSeq", "T" + phone + trades.size(), "authId", u.get("authId"), "kind", kind, "amount", amount,
                "orderSeq", null, "payType", 1, "payStatus", 1, "createTime", System.currentTimeMillis() - days * 86400000L));
        if ("eCoin".equals(kind)) u.put("eCoin", num(u.get("eCoin")) + amount);
    }

    private H returnShopDetail;

    /** Test fixture: the return-shop detail answers without the shop's details (as for a shop the back-end no longer holds); false answers them again. */
    public synchronized void returnShopDetailWithoutShop(boolean without) {
        if (returnShopDetail == null) returnShopDetail = routes.get("api/queryNearbyReturnShopDetail");
        on("api/queryNearbyReturnShopDetail", without ? r -> { Map<String, Object> a = map(returnShopDetail.on(r)); a.remove("shopDetailInfoDto"); return a; } : returnShopDetail);
    }

    /** Test fixture: the car of this vehicle's current order now stands here (the door commands send the phone's place, not the car's). */
    public synchronized void moveCar(String vin, double lat, double lng) {
        for (Map<String, Object> o : orders) if (vin.equals(o.get("vin")) && num(o.get("orderStatus")) < 5) o.putAll(m("carLat", lat, "carLng", lng));
    }

    private final Map<String, H> answers = new HashMap<>();

    /** This route answers through h; null answers as the back-end did before. */
    private synchronized void answer(String route, H h) { answers.putIfAbsent(route, routes.get(route)); on(route, h == null ? answers.get(route) : h); }

    /** Test fixture: the shop filter lets no shop pass (an empty id list); false answers as before. */
    public void filterPassesNoShop(boolean none) { answer("api/queryFilterShopList", none ? r -> new ArrayList<>() : null); }

    /** Test fixture: the shop filter answers without an id list (no filter); false answers as before. */
    public void filterAnswersNoList(boolean none) { answer("api/queryFilterShopList", none ? r -> null : null); }

    /** Test fixture: the station query fails (HTTP 500); false answers it again. */
    public void stationQueryFails(boolean fails) { answer("api/station/queryStationInfo", fails ? r -> { throw new IllegalStateException("station query down"); } : null); }

    /** Test fixture: the city's model groups come as only these levels (1 to 4, LV4 without models); none answers all again. */
    public void modelLevels(int... levels) {
        answer("api/getVehicleModelLevelByCity", levels.length == 0 ? null : r -> {
            List<Object> out = new ArrayList<>();
            for (int l : levels) out.add(((List<?>) answers.get("api/getVehicleModelLevelByCity").on(r)).get(l - 1));
            return out;
        });
    }
}
