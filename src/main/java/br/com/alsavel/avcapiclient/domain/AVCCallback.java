package br.com.alsavel.avcapiclient.domain;

import br.com.alsavel.avcapiclient.domain.level.AVCEntity;

/**
 * The answer of the version check, on the main thread.
 */
public interface AVCCallback {
    void onSuccess(AVCEntity avcEntity);

    void onFailure(String errorMessage);
}
