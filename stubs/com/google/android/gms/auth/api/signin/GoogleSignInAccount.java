// Stand-in for Google Sign-In (not the real library): the account read from a sign-in result's extras.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Has no getEmail or getGrantedScopes, which the real account offers; granted scopes are reachable
 * only through GoogleSignIn.hasPermissions here.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String idToken;
    private final Uri photoUrl;
    private final String serverAuthCode;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, String displayName, String idToken, Uri photoUrl,
                        String serverAuthCode, Set<Scope> grantedScopes) {
        this.id = id;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.grantedScopes = grantedScopes;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", displayName=" + displayName + ", scopes=" + grantedScopes + "}";
    }
}
