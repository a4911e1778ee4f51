/*
 * Wraps a Retrofit client for the check endpoint. check enqueues the call, and Answer turns its
 * HTTP outcome into exactly one AVCCallback call.
 */
package br.com.alsavel.avcapiclient.data;

import android.os.Handler;
import android.os.Looper;

import br.com.alsavel.avcapiclient.domain.AVCCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the version-check server about this app and answers on the main thread.
 */
public class AVCRepository {

    private final AVCApiService service;

    public AVCRepository(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        // callbackExecutor posts Retrofit's callbacks to the main looper, which is what lets
        // AVCCallback answer on the main thread.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AVCApiService.class);
    }

    public void check(int platform, int product, int version, String playerVersion, AVCCallback callback) {
        service.check(platform, product, version, playerVersion).enqueue(new Answer(callback));
    }

    private static final class Answer implements Callback<AVCModel> {
        private final AVCCallback callback;

        Answer(AVCCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<AVCModel> call, Response<AVCModel> response) {
            // A 2xx response with no body also counts as a failure. The message carries the status
            // code, so a 404 gives "HTTP 404".
            if (response.isSuccessful() && response.body() != null) {
                callback.onSuccess(AVCDataMapper.avcModelToAVCEntity(response.body()));
            } else {
                callback.onFailure("HTTP " + response.code());
            }
        }

        @Override
        public void onFailure(Call<AVCModel> call, Throwable t) {
            // Network and parsing errors land here; the message passed on can be null when the
            // Throwable has none.
            callback.onFailure(t.getMessage());
        }
    }
}
