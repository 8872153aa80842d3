// Facebook SDK stand-in: GraphRequest; me from the signed-in profile, friends from a list held here.
package com.facebook;

import android.os.Bundle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static JSONArray friends = new JSONArray();
    private final AccessToken token;
    private final Object cb;

    public interface GraphJSONObjectCallback { void onCompleted(JSONObject o, GraphResponse r); }
    public interface GraphJSONArrayCallback { void onCompleted(JSONArray a, GraphResponse r); }

    private GraphRequest(AccessToken t, Object c) { token = t; cb = c; }
    public static GraphRequest newMeRequest(AccessToken t, GraphJSONObjectCallback c) { return new GraphRequest(t, c); }
    public static GraphRequest newMyFriendsRequest(AccessToken t, GraphJSONArrayCallback c) { return new GraphRequest(t, c); }
    public static void setFriends(JSONArray list) { friends = list; }
    public void setParameters(Bundle b) { } // every field is answered

    // Runs off the main thread; returns the callback's call.
    Runnable execute() {
        // Friends come from the list last passed to setFriends, not from a server.
        Object body = friends;
        String error = null;
        Profile p = Profile.getCurrentProfile();
        try {
            // Any token but the current one is refused here, though the SDK would send it to the
            // server.
            if (token == null || token != AccessToken.getCurrentAccessToken()) {
                body = null;
                error = "No user is signed in";
            } else if (cb instanceof GraphJSONObjectCallback) {
                JSONObject me = new JSONObject().put("id", token.userId);
                if (p != null) me.put("name", p.name).put("first_name", p.firstName).put("picture",
                        new JSONObject().put("data", new JSONObject().put("url", p.pictureUri)));
                body = me;
            }
        } catch (JSONException e) {
            error = e.getMessage();
        }
        GraphResponse r = new GraphResponse(body, error);
        return () -> {
            if (cb instanceof GraphJSONArrayCallback) ((GraphJSONArrayCallback) cb).onCompleted((JSONArray) r.body, r);
            else ((GraphJSONObjectCallback) cb).onCompleted((JSONObject) r.body, r);
        };
    }
}
