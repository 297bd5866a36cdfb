// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: the Facebook sign-in service can't be reached
// here. As in the SDK, a login starts the Facebook login activity for result from the fragment, and the host hands
// the activity result to its CallbackManager, which reports to the registered callback: a test's result or error,
// else onCancel.
package com.facebook.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private LoginResult testResult;
    private FacebookException testError;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logIn(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(fragment.requireContext(), "com.facebook.FacebookActivity");
        fragment.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> deliverResult(callback));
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

    private boolean deliverResult(FacebookCallback<LoginResult> callback) {
        if (testError != null) {
            callback.onError(testError);
        } else if (testResult != null) {
            AccessToken.setCurrentAccessToken(testResult.getAccessToken());
            callback.onSuccess(testResult);
        } else {
            callback.onCancel();
        }
        return true;
    }
}
