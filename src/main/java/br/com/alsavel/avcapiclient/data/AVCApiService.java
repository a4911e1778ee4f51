/*
 * Retrofit declaration of the version-check endpoint: a GET to check with four query parameters,
 * parsed into AVCModel.
 */
package br.com.alsavel.avcapiclient.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface AVCApiService {
    @GET("check")
    Call<AVCModel> check(@Query("platform") int platform, @Query("product") int product, @Query("version") int version,
                         @Query("player_version") String playerVersion);
}
