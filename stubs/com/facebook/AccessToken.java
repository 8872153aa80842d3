// Facebook SDK stand-in: AccessToken, the signed-in user's token.
package com.facebook;

/**
 * Current token is kept in memory only, not persisted.
 */
public class AccessToken {
    private static AccessToken current;
    final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return current; }
    public static void setCurrentAccessToken(AccessToken t) { current = t; }
    public String getToken() { return token; }
}
