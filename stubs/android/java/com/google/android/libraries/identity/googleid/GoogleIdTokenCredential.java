/*
 * Stand-in for com.google.android.libraries.identity.googleid.GoogleIdTokenCredential (Google ID
 * token credential for the Credential Manager).
 * Why: the real credential is made by a provider in Google Play services from Google's servers, which
 * the host here lacks; see androidx.credentials.CredentialManager, which makes this one for the
 * account named in its settings. Its fields travel in the credential's data Bundle.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    private static final String KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";
    private static final String KEY_GIVEN_NAME = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME";
    private static final String KEY_FAMILY_NAME = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME";

    public GoogleIdTokenCredential(String id, String idToken, String givenName, String familyName) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken, givenName, familyName));
    }

    private static Bundle toBundle(String id, String idToken, String givenName, String familyName) {
        Bundle data = new Bundle();
        data.putString(KEY_ID, id);
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_GIVEN_NAME, givenName);
        data.putString(KEY_FAMILY_NAME, familyName);
        return data;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString(KEY_ID), data.getString(KEY_ID_TOKEN),
                data.getString(KEY_GIVEN_NAME), data.getString(KEY_FAMILY_NAME));
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getGivenName() {
        return getData().getString(KEY_GIVEN_NAME);
    }

    public String getFamilyName() {
        return getData().getString(KEY_FAMILY_NAME);
    }
}
