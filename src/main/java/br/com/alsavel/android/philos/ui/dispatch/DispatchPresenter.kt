/*
 * Decides where the app goes at startup. start checks Google Play Services first, then
 * connectivity, and only then asks AVCInteractor for the app's version level. It sends the
 * platform code, the product code and the minimum player version, all read from string resources.
 * The asynchronous callback routes the answer: an up-to-date result opens home and closes this
 * screen, the other handled levels open AVCNavigation screens, and a failure shows the retry view.
 * Retrying goes through noConnectionButtonClick, which runs start again after a short delay, so
 * every attempt repeats the whole sequence.
 */
package br.com.alsavel.android.philos.ui.dispatch

import android.os.Handler
import android.util.Log

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.utils.DeviceUtils
import br.com.alsavel.android.philos.widgets.Navigation
import br.com.alsavel.avcapiclient.domain.AVCCallback
import br.com.alsavel.avcapiclient.domain.AVCInteractor
import br.com.alsavel.avcapiclient.domain.level.AVCEntity
import br.com.alsavel.avcapiclient.domain.level.AVCLevel
import br.com.alsavel.avcapiclient.presentation.AVCNavigation

import android.support.v7.app.AppCompatActivity

/**
 * Only the view and the activity are kept as fields, and nothing carries over between calls, so
 * start can run any number of times.
 */
class DispatchPresenter(private val view: DispatchView, private val context: AppCompatActivity) {

    fun start() {
        // Play Services comes first: missing or out of date, its dialog shows and the version check
        // does not run. While offline the version check is never called and the error view is shown
        // at once.
        if (!view.isPlayServicesUpdated()) {
            view.showPlayServicesError()
        } else if (DeviceUtils.isDeviceConnected(context)) {
            callTasks()
        } else {
            view.showError()
        }
    }

    private fun callTasks() {
        Log.d(TAG, context.getString(R.string.call_tasks_log))
        checkAVC()
    }

    private fun checkAVC() {
        Log.d(TAG, context.getString(R.string.check_avc_log))
        val playerVersion = context.getString(R.string.avc_minimum_player_version)

        // Integer.valueOf throws NumberFormatException if the platform or product string is not a
        // whole number; the player version goes through unchanged as a string.
        AVCInteractor.Builder()
                .create(context)
                .execute(Integer.valueOf(context.getString(R.string.AVC_PLATAFORMA)),
                        Integer.valueOf(context.getString(R.string.AVC_PRODUTO)),
                        33,
                        playerVersion,
                        object : AVCCallback {

                            public override fun onSuccess(avcEntity: AVCEntity) {
                                Log.d(TAG, context.getString(R.string.avc_on_success_log))
                                // Any level not listed falls into the empty else branch, which
                                // leaves this screen open with nothing more shown.
                                when (avcEntity.avcLevel) {
                                    AVCLevel.UP_TO_DATE -> {
                                        view.goToHome()
                                        view.close()
                                    }
                                    AVCLevel.SIMPLE, AVCLevel.MEDIUM -> AVCNavigation.goToSimpleOrMedium(context, object : AVCNavigation.SimpleOrMediumClickListener {
                                        // The update choice closes this screen; the close choice
                                        // carries on as UP_TO_DATE does.
                                        override fun onClickUpdate() {
                                            view.close()
                                        }

                                        override fun onClickClose() {
                                            view.goToHome()
                                            view.close()
                                        }
                                    })
                                    // If the entity has a non-empty message, it becomes the first
                                    // line and the second line is empty; if the message is null or
                                    // empty, both local death strings are used instead. In both
                                    // cases this branch neither closes the screen nor opens home.
                                    AVCLevel.DEATH -> {
                                        val type = avcEntity.redirectEntity.type
                                        val path = avcEntity.redirectEntity.path
                                        val productName = avcEntity.redirectEntity.productName
                                        val message = avcEntity.message
                                        if (message != null && message.isNotEmpty()) {
                                            AVCNavigation.goToDeath(context, message, "", type, path, productName)
                                        } else {
                                            val message1 = context.getString(R.string.avc_death_message1)
                                            val message2 = context.getString(R.string.avc_death_message2)
                                            AVCNavigation.goToDeath(context, message1, message2, type, path, productName)
                                        }
                                    }
                                    // Unlike DEATH, only the first line can come from the entity
                                    // here; the second line is always the local
                                    // avc_critical_message2.
                                    AVCLevel.CRITICAL -> {
                                        val message1 = context.getString(R.string.avc_critical_message1)
                                        val message2 = context.getString(R.string.avc_critical_message2)
                                        val message = avcEntity.message
                                        if (message != null && message.isNotEmpty()) {
                                            AVCNavigation.goToCritical(context, message, message2)
                                        } else {
                                            AVCNavigation.goToCritical(context, message1, message2)
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }

                            public override fun onFailure(errorMessage: String?) {
                                // A null message skips the log, but the error view is still shown,
                                // so the user can retry.
                                errorMessage?.let { Log.d(TAG, context.getString(R.string.avc_on_failure_log) + it) }
                                view.showError()
                            }
                        })
    }

    fun noConnectionButtonClick() {
        Log.d(TAG, context.getString(R.string.no_connection_log))
        view.showLoading()
        // Handler() binds to the looper of the thread that calls it, which is the main thread when
        // this comes from the click listener, and start runs there 500 ms later.
        Handler().postDelayed({ this.start() }, 500)
    }

    fun onClickPlayServicesError() {
        // Reached from the dialog's update button through the activity's background runner.
        Navigation.goToPlayServicesStore(context)
    }

    companion object {
        /**
         * Tag used by every Log.d call in this class.
         */
        internal var TAG = "DispatchPresenter"
    }

}
