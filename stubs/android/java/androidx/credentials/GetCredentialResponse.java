/*
 * Stand-in for androidx.credentials.GetCredentialResponse (Jetpack Credential Manager).
 * Why: see CredentialManager (the real provider needs Google Play services and Google's servers).
 */
package androidx.credentials;

public final class GetCredentialResponse {

    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
