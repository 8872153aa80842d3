// Facebook SDK stand-in: LoginManager; login is an activity started for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB1;
    // Result extras; the profile is set when NAME is there.
    public static final String TOKEN = "token", USER_ID = "user_id", NAME = "name", FIRST_NAME = "first_name",
            PICTURE = "picture";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() { return instance; }

    public void registerCallback(CallbackManager cm, FacebookCallback<LoginResult> cb) {
        cm.register(REQUEST_CODE, cb, d -> {
            AccessToken t = new AccessToken(d.getStringExtra(TOKEN), d.getStringExtra(USER_ID));
            AccessToken.setCurrentAccessToken(t);
            // The profile is cleared when the result has no name, whereas the SDK fetches it
            // afterwards.
            Profile.setCurrentProfile(d.hasExtra(NAME) ? new Profile(d.getStringExtra(FIRST_NAME),
                    d.getStringExtra(NAME), d.getStringExtra(PICTURE)) : null);
            return new LoginResult(t);
        });
    }

    public void logInWithReadPermissions(Activity a, Collection<String> permissions) {
        a.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
