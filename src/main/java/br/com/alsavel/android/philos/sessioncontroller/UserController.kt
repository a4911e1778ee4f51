/*
 * Keeps one process-wide UserController that refreshes the signed-in user's product permission
 * when the app comes to the foreground or on request. Each reload sets isReloading and tells the
 * live UserControllerListeners. It then asks MobileSessionController for an update, with this
 * object as the callback. When that finishes, it clears the flag, tells the listeners again and
 * calls the stored ReloadedPermissionListener.
 */
package br.com.alsavel.android.philos.sessioncontroller

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController

class UserController private constructor(val context: WeakReference<Activity>): LifecycleObserver, SessionControllerUserValidationCallback {
    companion object {
        /**
         * Only the first configure call takes effect, and instance stays uninitialized until then.
         */
        private var alreadyConfig: Boolean = false
        lateinit var instance: UserController
            private set

        // Creates the single instance once and observes the process lifecycle
        fun configure(activity: Activity) {
            if (!alreadyConfig) {
                alreadyConfig = true
                instance = UserController(WeakReference(activity))
                ProcessLifecycleOwner.get().lifecycle.addObserver(instance)
            }
        }
    }

    /**
     * Stays false when the user is not authenticated or the activity has been collected, because
     * no reload starts in those cases.
     */
    var isReloading = false

    private var reloadDidFinishListener: ReloadedPermissionListener? = null
    private val sessionController = MobileSessionController()
    /**
     * Listeners are held weakly, and collected entries are skipped when notifying but never
     * removed.
     */
    private val listeners = mutableListOf<WeakReference<UserControllerListener>>()

    fun addListener(listener: UserControllerListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * The callback stays stored after the reload, so later reloads, including the automatic one on
     * start, call it again.
     */
    fun reloadUserPermission(callback: ReloadedPermissionListener) {
        this.reloadDidFinishListener = callback
        if (sessionController.isAuthenticated()) {
            context.get()?.let {
                setIsReloading(true)
                sessionController.updatePermissionToProduct(it, this)
            }
        }
    }

    fun reloadUserPermission() {
        if (sessionController.isAuthenticated()) {
            context.get()?.let {
                setIsReloading(true)
                sessionController.updatePermissionToProduct(it, this)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onApplicationStart() {
        reloadUserPermission()
    }

    private fun setIsReloading(reloading: Boolean) {
        this.isReloading = reloading
        listeners.forEach { listener -> listener.get()?.reloadingStatus(reloading) }
    }

    /**
     * The success flag is ignored, so the reload flag clears and the stored listener runs either
     * way.
     */
    override fun sessionControllerUserValidationDidFinish(success: Boolean) {
        this.setIsReloading(false)
        reloadDidFinishListener?.onReloadDidFinish()
    }

}
