/*
 * Stand-in for androidx.credentials.CredentialOption (Jetpack Credential Manager): one kind of
 * credential a request asks for, named by its type.
 * Why: see CredentialManager (the real provider needs Google Play services and Google's servers).
 */
package androidx.credentials;

public abstract class CredentialOption {

    private final String type;

    protected CredentialOption(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
