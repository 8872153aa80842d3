// Facebook SDK stand-in: AppInviteContent, as intent extras.
package com.facebook.share.model;

import android.os.Bundle;

public class AppInviteContent {
    public final Bundle extras = new Bundle();

    public static class Builder extends AppInviteContent {
        public Builder setApplinkUrl(String url) { extras.putString("applink_url", url); return this; }
        public Builder setPreviewImageUrl(String url) { extras.putString("preview_image_url", url); return this; }
        /**
         * Returns this builder, so later setters still change it.
         */
        public AppInviteContent build() { return this; }
    }
}
