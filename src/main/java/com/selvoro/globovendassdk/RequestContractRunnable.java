package com.selvoro.globovendassdk;

/**
 * Turns a contract request's outcome into a Runnable for the UI thread.
 */
class RequestContractRunnable {

    private final RequestContractCallback callback;

    RequestContractRunnable(RequestContractCallback callback) {
        this.callback = callback;
    }

    Runnable onSuccess(final String html) {
        return () -> callback.requestSuccess(html);
    }

    Runnable onError() {
        return callback::requestError;
    }
}
