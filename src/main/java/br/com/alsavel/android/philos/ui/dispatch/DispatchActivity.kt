/*
 * The startup screen leaves every decision to DispatchPresenter and only draws what it is told to.
 * onCreate binds the views and builds the presenter. Each onStart calls start, so the checks run
 * again whenever the screen comes back to the foreground. The presenter answers through the
 * DispatchView methods: showError and showLoading switch between the retry panel and the spinner,
 * goToHome and close leave the screen, and the Play Services pair reports and explains a failed
 * check.
 */
package br.com.alsavel.android.philos.ui.dispatch

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.ui.base.BaseActivity
import br.com.alsavel.android.philos.ui.cast.PlayServicesException
import br.com.alsavel.android.philos.utils.DeviceUtils
import br.com.alsavel.android.philos.widgets.Navigation

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class DispatchActivity : BaseActivity(), DispatchView {

    private lateinit var dispatchPresenter: DispatchPresenter
    private lateinit var noConnectionTextView: TextView
    private lateinit var noConnectionButton: Button
    private lateinit var noConnectionView: LinearLayout
    private lateinit var loading: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dispatch)

        noConnectionTextView = findViewById(R.id.try_again_text)
        loading = findViewById(br.tv.horizonte.philos.vod.android.R.id.loading)
        noConnectionButton = findViewById(R.id.try_again)
        noConnectionView = findViewById(R.id.sem_conexao)

        // The presenter gets this activity twice, once as its view and once as the context it uses
        // to read strings and check connectivity.
        dispatchPresenter = DispatchPresenter(this, this)
    }

    override fun onStart() {
        super.onStart()
        dispatchPresenter.start()
    }

    override fun showError() {
        // The message depends on the cause: if the device reports a connection, the failure came
        // from elsewhere and without_connection_message2 is shown; otherwise
        // without_connection_message is shown.
        val text = if (DeviceUtils.isDeviceConnected(this)) R.string.without_connection_message2 else R.string.without_connection_message
        noConnectionTextView.text = this.resources.getString(text)
        // Each call sets a new listener that replaces any earlier one, so repeated errors never
        // stack up retries on one click.
        noConnectionButton.setOnClickListener { _ -> dispatchPresenter.noConnectionButtonClick() }
        noConnectionView.visibility = View.VISIBLE
        loading.visibility = View.GONE
        noConnectionButton.visibility = View.VISIBLE
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
        // INVISIBLE keeps the space the button takes up, and the no-connection panel stays visible
        // while the delayed retry waits.
        noConnectionButton.visibility = View.INVISIBLE
    }

    override fun close() {
        this.finish()
    }

    override fun goToHome() {
        Navigation.goToHome(this)
    }

    @Throws(PlayServicesException::class)
    private fun verifyPlayServices() {
        val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val connectionStatusCode: Int = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (connectionStatusCode != ConnectionResult.SUCCESS) {
            throw PlayServicesException()
        }
    }

    override fun showPlayServicesError() {
        runOnUiThread {
            AlertDialog.Builder(this, R.style.Base_ThemeOverlay_AppCompat_Dialog)
                    .setMessage(getString(R.string.cast_error_message, getString(R.string.app_name)))
                    .setCancelable(false)
                    .setPositiveButton("Atualizar") { dialog, _ ->
                        getThread().runOnBackground(Runnable {
                            // The click goes to the presenter through the base activity's
                            // background runner, not straight from the dialog callback.
                            dispatchPresenter.onClickPlayServicesError()
                        })
                        dialog.dismiss()
                    }
                    .create().show()
        }
    }

    /**
     * Turns the exception from verifyPlayServices into a boolean, so any status other than
     * ConnectionResult.SUCCESS gives false.
     */
    override fun isPlayServicesUpdated(): Boolean {
        try {
            verifyPlayServices()
            return true
        } catch (e: PlayServicesException) {
            return false
        }
    }
}
