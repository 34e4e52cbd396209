/*
 * Stand-in for androidx.credentials.Credential (Jetpack Credential Manager).
 * Why: the real Credential Manager gets its credentials from a provider in Google Play services and
 * Google's servers, which the host here (Robolectric, no network) lacks; see CredentialManager.
 */
package androidx.credentials;

import android.os.Bundle;

public abstract class Credential {

    private final String type;
    private final Bundle data;

    Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
