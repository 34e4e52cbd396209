/*
 * Stand-in for com.google.android.libraries.identity.googleid.GetGoogleIdOption (Google ID option for
 * the Credential Manager).
 * Why: the real option is served by a provider in Google Play services that talks to Google's
 * servers, which the host here lacks; see androidx.credentials.CredentialManager. The builder's
 * settings are kept with the option; the stand-in provider has no server to hand the client id and
 * nonce to, and offers its one configured account whatever the filters say.
 */
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {

    private final String serverClientId;
    private final String nonce;
    private final boolean filterByAuthorizedAccounts;
    private final boolean autoSelectEnabled;

    GetGoogleIdOption(Builder builder) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL);
        serverClientId = builder.serverClientId;
        nonce = builder.nonce;
        filterByAuthorizedAccounts = builder.filterByAuthorizedAccounts;
        autoSelectEnabled = builder.autoSelectEnabled;
    }

    public static final class Builder {
        private String serverClientId;
        private String nonce;
        private boolean filterByAuthorizedAccounts = true;
        private boolean autoSelectEnabled;

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            filterByAuthorizedAccounts = filter;
            return this;
        }

        public Builder setServerClientId(String clientId) {
            serverClientId = clientId;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            autoSelectEnabled = enabled;
            return this;
        }

        public Builder setNonce(String value) {
            nonce = value;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(this);
        }
    }
}
