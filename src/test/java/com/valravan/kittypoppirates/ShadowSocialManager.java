/*
 * Replaces each SocialManager call to the game's native side with a method that appends a line to
 * the static list calls: the method name, then any argument after a space, such as "setLoginResult
 * false". Tests read the list to check what was sent and in what order. Being static, the list
 * outlives each activity, so Game.start and the tests clear it between steps.
 */
package com.valravan.kittypoppirates;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records what Java hands to the game's native side (the engine's C++ library is not here). */
@Implements(SocialManager.class)
public class ShadowSocialManager {
    public static final List<String> calls = new ArrayList<>();

    @Implementation protected void setLoginResult(boolean result) { calls.add("setLoginResult " + result); }
    @Implementation protected void callupdateProfileData() { calls.add("callupdateProfileData"); }
    @Implementation protected void fillAppFriends(String j) { calls.add("fillAppFriends " + j); }
    @Implementation protected void sendMessagesToFriends(String message) { calls.add("sendMessagesToFriends " + message); }
    @Implementation protected void OnProceedeAfterFacebookDataUpdated() { calls.add("OnProceedeAfterFacebookDataUpdated"); }
    @Implementation protected void OnApplicationExit() { calls.add("OnApplicationExit"); }
    @Implementation protected void callExitScene() { calls.add("callExitScene"); }
}
