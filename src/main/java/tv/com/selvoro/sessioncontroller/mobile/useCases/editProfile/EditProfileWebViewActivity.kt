/*
 * Hosts the account page in a WebView and, on back, hands the closing to EditProfileInteractor
 * instead of finishing at once. The interactor talks back through EditProfileView, and finishFlow
 * is the only place this class calls finish().
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selvoro.globoidsdk.GloboIDManager
import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.tools.utils.sendFinishResult

/**
 * Shows an account page (URL_KEY) signed in with the user's GLBID. When the user leaves it, the
 * user is validated again and the result goes to the screen that opened it (listenToFinishResult).
 */
class EditProfileWebViewActivity : Activity(), EditProfileView {

    /**
     * Built on first use, so the extra is read only then; without a ProductService under
     * PRODUCT_SERVICE_KEY the cast throws the first time back is pressed.
     */
    private val interactor by lazy {
        EditProfileInteractor(GloboIDManager.getInstance(), intent.getSerializableExtra("PRODUCT_SERVICE_KEY") as ProductService, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_web_view)
        val webView = findViewById<WebView>(R.id.editProfileWebView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A plain WebViewClient keeps link navigation inside this view, and the Cookie header
        // sends the GLBID so the page opens signed in.
        webView.loadUrl(intent.getStringExtra("URL_KEY") ?: "", mapOf("Cookie" to "GLBID=" + intent.getStringExtra("GLBID_KEY")))
    }

    override fun onBackPressed() {
        interactor.finishUpdateProfileData(this)
    }

    override fun showLoading() {
        findViewById<View>(R.id.editProfileLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.editProfileLoading).visibility = View.GONE
    }

    override fun finishFlow(result: EditProfileResult?, error: Throwable?) {
        // The listener gets true only when result is non-null, that is UPDATED, and the broadcast
        // goes out before the screen finishes.
        sendFinishResult(result != null, error)
        finish()
    }
}
