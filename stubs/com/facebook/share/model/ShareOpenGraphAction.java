// Facebook SDK stand-in: ShareOpenGraphAction, as a Bundle.
package com.facebook.share.model;

import android.os.Bundle;

public class ShareOpenGraphAction {
    public final Bundle extras = new Bundle();

    public static class Builder extends ShareOpenGraphAction {
        public Builder setActionType(String type) { extras.putString("action_type", type); return this; }
        public Builder putObject(String key, ShareOpenGraphObject o) { extras.putBundle(key, o.extras); return this; }
        /**
         * Returns this builder; its bundle stays changeable afterwards.
         */
        public ShareOpenGraphAction build() { return this; }
    }
}
