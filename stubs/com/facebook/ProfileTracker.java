// Facebook SDK stand-in: ProfileTracker, told of profile changes until stopped.
package com.facebook;

import java.util.ArrayList;

public abstract class ProfileTracker {
    static final ArrayList<ProfileTracker> live = new ArrayList<>();

    public ProfileTracker() { live.add(this); }
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
    public void stopTracking() { live.remove(this); }
}
