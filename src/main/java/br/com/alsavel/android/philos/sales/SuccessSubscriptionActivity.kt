package br.com.alsavel.android.philos.sales

import android.os.Bundle
import android.view.View
import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.sessioncontroller.ReloadedPermissionListener
import br.com.alsavel.android.philos.ui.base.BaseActivity

/**
 * Shown after a purchase. Continue reloads the user's permissions, then the screen closes with
 * result 213 so the caller can play the content that is now unlocked.
 */
class SuccessSubscriptionActivity : BaseActivity(), ReloadedPermissionListener {

    lateinit var loadingLayout: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success_subscription)
        loadingLayout = findViewById(R.id.loadingLayout)
        findViewById<View>(R.id.success_continue).setOnClickListener(SuccessSubscriptionActivityOnClickListener(this))
    }

    override fun onReloadDidFinish() {
        runOnUiThread {
            setResult(RESULT_SUBSCRIBED)
            finish()
        }
    }

    companion object {
        const val RESULT_SUBSCRIBED = 213
    }
}
