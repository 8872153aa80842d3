// Facebook SDK stand-in: GameRequestDialog, an activity started for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 0xFB3;
    // The result's recipient ids (a String[]).
    public static final String RECIPIENTS = "recipients";
    private final Activity activity;

    /**
     * Lacks the SDK's request id; only recipients are carried.
     */
    public static class Result {
        private final List<String> recipients;

        public Result(List<String> recipients) { this.recipients = recipients; }
        public List<String> getRequestRecipients() { return recipients; }
    }

    public GameRequestDialog(Activity activity) { this.activity = activity; }
    public static boolean canShow() { return true; }

    public void registerCallback(CallbackManager cm, FacebookCallback<Result> cb) {
        cm.register(REQUEST_CODE, cb, d -> new Result(Arrays.asList(d.getStringArrayExtra(RECIPIENTS))));
    }

    public void show(GameRequestContent c) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtras(c.extras), REQUEST_CODE);
    }
}
