/*
 * Stand-in for androidx.credentials.CustomCredential (Jetpack Credential Manager): a credential of a
 * type the library itself does not know, such as a Google ID token credential.
 * Why: see CredentialManager (the real provider needs Google Play services and Google's servers).
 */
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {

    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
