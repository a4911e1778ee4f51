/*
 * Adds an Authorization header to every request passing through the OkHttp chain, using the token
 * given at construction.
 */
package br.com.alsavel.android.philos.tv.data.simulcast.api;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
class AuthenticationInterceptor implements Interceptor {

    public AuthenticationInterceptor(String token) {
        this.authToken = token;
    }

    private String authToken;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder()
                .header("Authorization", authToken);

        Request request = OkHttp3Instrumentation.build(builder);
        return chain.proceed(request);
    }

}
