package br.com.alsavel.android.auth.domain.error;

/** The device has no single sign-on session, or it could not be checked. */
public class SSOCheckFailure extends Exception {
    public SSOCheckFailure(String message) {
        super(message);
    }
}
