// Facebook SDK stand-in: LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Only the token; no permission sets.
 */
public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) { this.accessToken = accessToken; }
}
