// Facebook SDK stand-in: Profile, the signed-in user's; changes go to live trackers.
package com.facebook;

import java.util.ArrayList;

public class Profile {
    private static Profile current;
    final String firstName, name, pictureUri;

    public Profile(String firstName, String name, String pictureUri) {
        this.firstName = firstName;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() { return current; }
    public String getFirstName() { return firstName; }

    public static void setCurrentProfile(Profile p) {
        Profile old = current;
        current = p;
        // Trackers run at once, even for an equal profile, unlike the SDK.
        if (old != p) for (ProfileTracker t : new ArrayList<>(ProfileTracker.live)) t.onCurrentProfileChanged(old, p);
    }
}
