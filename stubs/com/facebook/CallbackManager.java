// Facebook SDK stand-in: CallbackManager, hands dialog results to the callback of their request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import java.util.HashMap;

/**
 * Unlike the SDK's CallbackManager interface, this is a class whose register binds a request code
 * to its callback.
 */
public class CallbackManager {
    public static final String ERROR = "error";
    private final HashMap<Integer, Route> routes = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    private interface Route { void deliver(int resultCode, Intent data); }
    // Reads (and applies) a successful result.
    public interface Success<T> { T read(Intent data); }

    public <T> void register(int requestCode, FacebookCallback<T> cb, Success<T> success) {
        routes.put(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) cb.onCancel();
            else if (data.hasExtra(ERROR)) cb.onError(new FacebookException(data.getStringExtra(ERROR)));
            else cb.onSuccess(success.read(data));
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Route r = routes.get(requestCode);
        if (r != null) r.deliver(resultCode, data);
        return r != null;
    }
}
