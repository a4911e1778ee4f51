/*
 * Robolectric tests of MobileSessionController's login, permission check, logout and account page.
 * StandInServer starts once for the class. Before each test, setUp configures the controller with
 * the app context, a package name and a sender id, runs the GCM registration service, and builds a
 * fresh controller and host activity. Each helper starts a flow whose callback writes into the
 * shared results list, then polls with until. login goes through the controller and the GloboID
 * screen, whereas signIn logs in with GloboIDManager directly and leaves the controller's
 * permission state untouched.
 */
package tv.com.selvoro.sessioncontroller.mobile

import android.os.Looper.getMainLooper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService
import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globoidsdk.GloboLoginCallback
import com.selvoro.globoidsdk.R
import com.selvoro.globoidsdk.model.GloboUser
import com.selvoro.globoidsdk.view.GloboIDActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile.EditProfileWebViewActivity

@RunWith(RobolectricTestRunner::class)
class MobileSessionControllerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A CopyOnWriteArrayList, so entries added from a callback on any thread are seen by the
     * polling test thread without locks.
     */
    private val results = CopyOnWriteArrayList<Any?>()
    private lateinit var screen: FragmentActivity
    private lateinit var controller: MobileSessionController

    /**
     * Records each login outcome: "login " plus the service id, "cancel", or the error itself,
     * which may be null.
     */
    private val loginCallback = object : SessionControllerLoginCallback {
        override fun sessionControllerDidLogin(serviceId: String) { results.add("login $serviceId") }
        override fun sessionControllerDidCancelLogin() { results.add("cancel") }
        override fun sessionControllerDidFailToLogin(error: Throwable?) { results.add(error) }
    }

    /**
     * As the app starts it (CustomApplication.initSessionController, with the GCM sender id it reads),
     * and GCM hands push auth its token.
     */
    @Before
    fun setUp() {
        MobileSessionController.configureSessionController(app, "br.tv.horizonte.philos.vod.android", "philos-sender")
        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService::class.java).handleIntent()
        controller = MobileSessionController()
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Checks done before each idle, for up to 500 rounds with a 20 ms sleep, then asserts it once
     * more, so a timeout fails the test instead of passing silently.
     */
    private fun until(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) break
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun openGloboIdLogin(): GloboIDActivity {
        controller.login(screen, loginCallback)
        // login starts GloboIDActivity from screen, but Robolectric only records the intent, so
        // the activity is built from nextStartedActivity and set up by hand; idling then runs what
        // setup posted.
        val window = Robolectric.buildActivity(GloboIDActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        shadowOf(getMainLooper()).idle()
        return window
    }

    private fun login(email: String, password: String) {
        val window = openGloboIdLogin()
        window.findViewById<EditText>(R.id.globoid_fragment_login_email_input).setText(email)
        window.findViewById<EditText>(R.id.globoid_fragment_login_password_input).setText(password)
        window.findViewById<View>(R.id.globoid_fragment_login_button).performClick()
        // This returns as soon as any result arrives and does not check which one it is.
        until { results.isNotEmpty() }
    }

    /** Signs in through GloboID alone: the session controller has checked nothing yet. */
    private fun signIn(email: String, password: String) {
        // Service id 6759 is the one the controller reports as "login 6759" after a login through
        // its own screen.
        GloboIDManager.getInstance().logInWithUsernameAndPassword(screen, "6759", email, password, object : GloboLoginCallback {
            override fun onCompleted(user: GloboUser?) { results.add(user) }
            override fun onFailure(exception: Exception?) { results.add(exception) }
            override fun onCancel() { results.add("cancel") }
        })
        until { results.isNotEmpty() }
        // Removes the GloboUser so that results is empty for the next helper; any other outcome
        // fails here.
        assertTrue(results.removeAt(0) is GloboUser)
    }

    private fun updatePermission(): Any? {
        // Cleared first, so the Boolean returned belongs to this call alone.
        results.clear()
        controller.updatePermissionToProduct(screen, object : SessionControllerUserValidationCallback {
            override fun sessionControllerUserValidationDidFinish(success: Boolean) { results.add(success) }
        })
        until { results.isNotEmpty() }
        return results.removeAt(0)
    }

    /**
     * Unlike updatePermission, this does not clear results, so callers clear it when earlier
     * entries remain; otherwise an old entry would be returned at once.
     */
    private fun logout(): Any? {
        controller.logout(screen, object : SessionControllerLogoutCallback {
            override fun sessionControllerDidFinishLogout() { results.add("logout") }
        })
        until { results.isNotEmpty() }
        return results.removeAt(0)
    }

    @Test
    fun nobodySignedInAfterTheAppsStart() {
        assertNull(controller.userData())
        assertFalse(controller.isAuthenticated())
        assertFalse(controller.hasPermissionToProduct())
        assertFalse(controller.isOTTUser())
        // With nobody signed in, the check reports false, and logout still reaches its callback.
        assertEquals(false, updatePermission())
        assertEquals("logout", logout())
    }

    @Test
    fun loginThroughGloboIdHoldsTheUser() {
        login("bruno@example.com", "bruno-secret")
        // results holds exactly the login message, with no error or cancel beside it.
        assertEquals(listOf<Any>("login 6759"), results)
        val user = controller.userData()!!
        assertEquals("GLBID-bruno-2d41aa07", user.accessToken)
        assertEquals("Bruno Lima", user.profile.username)
        assertEquals("bruno@example.com", user.profile.userEmail)
        assertTrue(controller.isAuthenticated())
    }

    @Test
    fun closingGloboIdCancelsTheLogin() {
        // The GloboID close button counts as a cancel: the controller's callback gets "cancel" and
        // no user is stored.
        openGloboIdLogin().findViewById<View>(R.id.globoid_activity_close_button).performClick()
        until { results.isNotEmpty() }
        assertEquals(listOf<Any>("cancel"), results)
        assertNull(controller.userData())
    }

    /** Ana may use the pay-TV (gsat) service through her provider, Bruno only the free one. */
    @Test
    fun updatePermissionStoresWhetherTheUserMayUseTheProduct() {
        signIn("ana@example.com", "ana-secret")
        // Signing in directly grants no permission until updatePermission runs.
        assertFalse(controller.hasPermissionToProduct())
        // true means the check finished, not that access was granted: the second user below also
        // gets true but no permission.
        assertEquals(true, updatePermission())
        assertTrue(controller.hasPermissionToProduct())
        assertFalse(controller.isOTTUser())
        assertEquals("operadora-exemplo", controller.userData()!!.authorizer!!.slug)

        // This sign-in replaces the first user, and the next check clears the permission the first
        // user had.
        signIn("bruno@example.com", "bruno-secret")
        assertEquals(true, updatePermission())
        assertFalse(controller.hasPermissionToProduct())
        assertFalse(controller.isOTTUser())
        // A user without a provider has no authorizer.
        assertNull(controller.userData()!!.authorizer)
    }

    @Test
    fun logoutEndsWithTheUserAndThePermissionsGone() {
        login("ana@example.com", "ana-secret")
        // Logging in through the controller checks the permission by itself, which signIn does
        // not.
        assertTrue(controller.hasPermissionToProduct())
        results.clear()
        assertEquals("logout", logout())
        assertNull(controller.userData())
        // Logout signs the user out of GloboID as well, not just out of the controller.
        assertNull(GloboIDManager.getInstance().getLoggedUser(app))

        signIn("ana@example.com", "ana-secret")
        // A new sign-in does not bring the permission back; it needs updatePermission again.
        assertFalse(controller.hasPermissionToProduct())
    }

    /** The account page opened from the app; back finishes it and hands the caller the user's data. */
    @Test
    fun backFromTheAccountPageGivesTheUserData() {
        login("bruno@example.com", "bruno-secret")
        results.clear()
        controller.manageAccount(screen, object : SessionControllerUserDataCallback {
            override fun sessionControllerDidRequestUserData(newUser: UserDataModel) { results.add(newUser) }
            override fun sessionControllerDidFailToRequestUserData(error: Throwable?) { results.add(error) }
        })
        // manageAccount starts EditProfileWebViewActivity, which is built from the recorded intent
        // the same way as the GloboID screen.
        val page = Robolectric.buildActivity(EditProfileWebViewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        page.onBackPressed()
        until { results.isNotEmpty() }
        assertEquals("Bruno Lima", (results[0] as UserDataModel).profile.username)
        // Pressing back both delivers the user data and finishes the page.
        assertTrue(page.isFinishing)
    }
}
