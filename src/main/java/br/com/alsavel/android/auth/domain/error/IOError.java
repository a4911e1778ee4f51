package br.com.alsavel.android.auth.domain.error;

/** The auth server could not be reached or refused the request. */
public class IOError extends Exception {
    public IOError(String message) {
        super(message);
    }
}
