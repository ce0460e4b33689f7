// Stand-in for the Analysys (Yiguan) analytics SDK: keeps the user id and tracked events in memory; sends nothing.
package com.analysys;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysysAgent {
    private static final List<Map<String, Object>> events = new ArrayList<>();
    private static String distinctId;

    public static synchronized void track(Context context, String eventName, Map<String, Object> properties) {
        Map<String, Object> e = new HashMap<>(properties);
        e.put("$event", eventName);
        e.put("$distinct_id", distinctId);
        events.add(e);
    }

    public static void flush(Context context) {
    }

    public static synchronized void identify(Context context, String id) {
        distinctId = id;
    }
}
