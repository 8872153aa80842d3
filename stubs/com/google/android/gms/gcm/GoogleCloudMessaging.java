// Stand-in for Google Play services' GoogleCloudMessaging: message types of received intents and a local registration id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging(context);
        return instance;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    // No GCM server here: the id is made from the package, the sender ids and a random part.
    public String register(String... senderIds) throws IOException {
        // This works on the main thread here; the real call blocks on the network.
        if (senderIds == null || senderIds.length == 0) throw new IOException("MISSING_SENDER");
        for (String id : senderIds) {
            if (TextUtils.isEmpty(id)) throw new IOException("INVALID_SENDER");
        }
        return context.getPackageName() + ":" + TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
    }
}
