// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String serverAuthCode;
    private final String idToken;

    /**
     * Public constructors exist only in this stub; in the library, accounts come from sign-in
     * rather than from callers.
     */
    public GoogleSignInAccount(String id, String email) {
        this(id, email, null, null, null);
    }

    public GoogleSignInAccount(String id, String email, String displayName, String serverAuthCode, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
