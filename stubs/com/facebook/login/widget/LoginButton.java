// Sign-in stand-in for the Facebook SDK's login button: a tap signs in the account that the
// settings (system properties) facebook.account.id, .name, .email, .birthday (MM/dd/yyyy) and
// .gender name, as if that person had logged in on Facebook's page; with no account set it fails.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = System.getProperty("facebook.account.id");
                if (userId == null) {
                    callback.onError(new FacebookException("No Facebook account is set (facebook.account.id)"));
                    return;
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    /**
     * Permissions are ignored; the SDK asks the user for them at login.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    /**
     * The manager is unused; the SDK routes the login result through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
