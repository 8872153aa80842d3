// Facebook SDK stand-in: ShareOpenGraphContent, as intent extras.
package com.facebook.share.model;

import android.os.Bundle;

public class ShareOpenGraphContent {
    public final Bundle extras = new Bundle();

    public static class Builder extends ShareOpenGraphContent {
        public Builder setPreviewPropertyName(String name) { extras.putString("preview_property", name); return this; }
        /**
         * Copies the action's entries now; later changes are missed.
         */
        public Builder setAction(ShareOpenGraphAction a) { extras.putAll(a.extras); return this; }
        public ShareOpenGraphContent build() { return this; }
    }
}
