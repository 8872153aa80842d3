/*
 * Builds a signed form POST for a game event and sends it through TimeRequestTask with no
 * listener. The POST carries the application key, the id UdidProvider gives and the parameters as
 * one JSON object.
 */
package com.valravan.GameKit.Analytics;

import com.eltenix.cheat.task.TimeRequestTask;
import com.eltenix.core.identity.UdidProvider;
import com.eltenix.core.logic.SDKClient;
import com.eltenix.core.network.Request;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the game's custom events to ElteNix; the answer is not read.
 */
public class ElteNixManager {
    public static void logEvent(String event, Map<String, String> params) {
        SDKClient client = SDKClient.getInstance();
        Request request = new Request("https://balancer.eltenix.com/web");
        request.addParameter("f", "event");
        // SDKClient.init must have run first: both the id and the signing key come from the key it
        // stored, and the context comes from there too.
        request.addParameter("id", client.getApplicationKey());
        request.addParameter("uid", UdidProvider.getUdid(client.getContext()));
        request.addParameter("name", event);
        // JSONObject takes the map's entries as they are, so {a=1} is sent as {"a":"1"}.
        request.addParameter("params", new JSONObject(params).toString());
        request.setNeedSigned(true);
        new TimeRequestTask(null).execute(request);
    }
}
