package br.com.alsavel.android.auth.domain.error;

/** No account is signed in on this device. */
public class NotAuthenticatedError extends Exception {
    public NotAuthenticatedError() {
        super("not authenticated");
    }
}
