/*
 * Checked exception carrying an InAppResult. The int-and-message constructors wrap their arguments
 * in a new InAppResult, and every path ends in the (result, cause) constructor, which uses the
 * result's message as the exception message.
 */
package com.selvoro.globovendassdk.data.service.billing.deprecated;

public class IabException extends Exception {

    InAppResult mResult;

    public IabException(InAppResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new InAppResult(response, message));
    }

    public IabException(InAppResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new InAppResult(response, message), cause);
    }

    public InAppResult getResult() { return mResult; }
}
