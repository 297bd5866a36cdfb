// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: the Facebook sign-in service can't be reached
// here, so a login reports onCancel to the registered callback unless a test has set a result or an error.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private LoginResult testResult;
    private FacebookException testError;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** The outcome arrives later on the main thread, as the SDK's activity result would. */
    public void logIn(Fragment fragment, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(this::deliverResult);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** For tests: the next logins succeed with this result. */
    public void setTestResult(LoginResult result) {
        testResult = result;
    }

    /** For tests: the next logins fail with this error. */
    public void setTestError(FacebookException error) {
        testError = error;
    }

    private void deliverResult() {
        if (callback == null) return;
        if (testError != null) {
            callback.onError(testError);
        } else if (testResult != null) {
            AccessToken.setCurrentAccessToken(testResult.getAccessToken());
            callback.onSuccess(testResult);
        } else {
            callback.onCancel();
        }
    }
}
