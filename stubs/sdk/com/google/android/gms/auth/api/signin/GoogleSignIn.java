// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignIn (not served, and the
// Google sign-in service can't be reached here): a sign-in result fails as cancelled unless a test has set an account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount testAccount;
    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testAccount == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        lastSignedInAccount = testAccount;
        return Tasks.forResult(testAccount);
    }

    /** For tests: the next sign-in results give this account. */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }
}
