/*
 * Stand-in for androidx.credentials.CredentialManagerCallback (Jetpack Credential Manager).
 * Why: see CredentialManager (the real provider needs Google Play services and Google's servers).
 */
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {

    void onResult(R result);

    void onError(E e);
}
