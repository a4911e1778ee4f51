package br.com.alsavel.avcapiclient.domain;

import android.content.Context;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.avcapiclient.data.AVCRepository;

/**
 * The app-version check: tells whether this version of the product may go on, and how urgently it
 * must be updated.
 */
public class AVCInteractor {

    private final AVCRepository repository;

    AVCInteractor(AVCRepository repository) {
        this.repository = repository;
    }

    /**
     * @param version the app's version code, compared with the versions the server knows for the product
     */
    public void execute(int platform, int product, int version, String playerVersion, AVCCallback callback) {
        repository.check(platform, product, version, playerVersion, callback);
    }

    public static class Builder {
        public AVCInteractor create(Context context) {
            return new AVCInteractor(new AVCRepository(context.getString(R.string.avc_base_url)));
        }
    }
}
