// Stand-in for Google Sign-In (not the real library): the account comes from the extras of the
// result intent (EXTRA_ID, EXTRA_DISPLAY_NAME, EXTRA_ID_TOKEN; optional EXTRA_PHOTO_URL,
// EXTRA_SERVER_AUTH_CODE and EXTRA_SCOPES = granted scope URIs). A result without an id is a
// cancel: the task fails with an ApiException.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.standin.SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "name";
    public static final String EXTRA_ID_TOKEN = "token";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_SERVER_AUTH_CODE = "server_auth_code";
    /** String[] of scope URIs: asked for in the sign-in intent, granted in the result. */
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException("sign-in cancelled"));
        }
        Set<Scope> granted = new LinkedHashSet<>();
        String[] scopes = data.getStringArrayExtra(EXTRA_SCOPES);
        if (scopes != null) {
            for (String scope : scopes) {
                granted.add(new Scope(scope));
            }
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        lastAccount = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_ID_TOKEN), photo == null ? null : Uri.parse(photo),
                data.getStringExtra(EXTRA_SERVER_AUTH_CODE), granted);
        return Tasks.forResult(lastAccount);
    }
}
