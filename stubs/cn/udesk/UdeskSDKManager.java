// Stand-in for the Udesk customer-service chat SDK: keeps the user info and counts chat entries; opens no chat.
package cn.udesk;

import android.content.Context;

import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    private String sdkToken;
    private Map<String, String> userInfo;
    private int chatEntries;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        this.userInfo = info;
        context.getSharedPreferences("init_base_name", Context.MODE_PRIVATE).edit().putString("sdktoken", sdkToken).apply();
    }

    public void entryChat(Context context) {
        chatEntries++;
    }
}
