/*
 * Stand-in for androidx.credentials.CredentialManager (Jetpack Credential Manager, with the Google ID
 * provider of Google Play services behind it).
 * Why: the real one asks an account on the device and Google's servers for a Google ID token, which
 * the host here (Robolectric, no network, no Google Play services) lacks. This one plays the provider:
 * the account is named by Java system properties
 *   apparcaya.google.account     e-mail of the account (required)
 *   apparcaya.google.givenName   given name (optional)
 *   apparcaya.google.familyName  family name (optional)
 * and a request with a Google ID option gets a Google ID credential for it, whose ID token is the
 * opaque text "idtoken:" + e-mail (the server stand-in reads the account back from it). With no
 * account set, or no Google ID option in the request, the callback gets a GetCredentialException of
 * type TYPE_NO_CREDENTIAL. The callback is always run on the given executor.
 */
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public final class CredentialManager {

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String account = System.getProperty("apparcaya.google.account", "");
        boolean googleIdAsked = false;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                googleIdAsked = true;
            }
        }
        if (googleIdAsked && !account.isEmpty()) {
            Credential credential = new GoogleIdTokenCredential(account, "idtoken:" + account,
                    System.getProperty("apparcaya.google.givenName"),
                    System.getProperty("apparcaya.google.familyName"));
            executor.execute(() -> {
                if (cancellationSignal == null || !cancellationSignal.isCanceled()) {
                    callback.onResult(new GetCredentialResponse(credential));
                }
            });
        } else {
            executor.execute(() -> callback.onError(new GetCredentialException(
                    GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials available")));
        }
    }
}
