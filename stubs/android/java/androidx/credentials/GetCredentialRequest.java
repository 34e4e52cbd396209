/*
 * Stand-in for androidx.credentials.GetCredentialRequest (Jetpack Credential Manager).
 * Why: see CredentialManager (the real provider needs Google Play services and Google's servers).
 */
package androidx.credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetCredentialRequest {

    private final List<CredentialOption> credentialOptions;

    GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = Collections.unmodifiableList(new ArrayList<>(credentialOptions));
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static final class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption credentialOption) {
            options.add(credentialOption);
            return this;
        }

        /**
         * An empty option list is accepted here; the library's request throws
         * IllegalArgumentException for it.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(options);
        }
    }
}
