// Sign-in stand-in for the Facebook SDK (it reaches only Facebook's servers): the token of the
// account LoginButton signed in.
package com.facebook;

public class AccessToken {
    /**
     * Memory only here; the SDK also persists it.
     */
    private static AccessToken current;
    private final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
