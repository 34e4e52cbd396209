/*
 * Stand-in for androidx.credentials.exceptions.GetCredentialException (Jetpack Credential Manager).
 * Why: see androidx.credentials.CredentialManager (the real provider needs Google Play services and
 * Google's servers). Unlike the library's abstract class this one can be made directly, with its type.
 */
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {

    public static final String TYPE_NO_CREDENTIAL = "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL";

    private final String type;
    private final CharSequence errorMessage;

    public GetCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public String getType() {
        return type;
    }

    public CharSequence getErrorMessage() {
        return errorMessage;
    }
}
