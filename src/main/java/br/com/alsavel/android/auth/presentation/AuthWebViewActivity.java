package br.com.alsavel.android.auth.presentation;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one of the auth server's pages (the intent's data). The sign-in page ends by redirecting to
 * login/callback with the access token, which is handed to {@link Auth#login(String)}.
 */
public class AuthWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String token = "/login/callback".equals(uri.getPath()) ? uri.getQueryParameter("access_token") : null;
                if (token == null) {
                    return false;
                }
                Auth.getInstance().login(token);
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
