/*
 * Drives the authentication jobs end to end under Robolectric. Each test builds a job with
 * AuthenticationBuilder and runs it, and the job's callback appends an outcome to the shared
 * results list. next() then takes those outcomes in arrival order while it advances the main
 * looper. The login jobs open a GloboID activity, which signInOnGloboId fills in and submits, so
 * it must be called after the job is executed. setUp configures the session controller and push
 * auth before every test, since the authentication and logout checks read the session.
 */
package br.com.alsavel.android.philos.builders.authentication

import android.app.AlertDialog
import android.content.Context
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import br.com.alsavel.android.philos.Screens
import br.com.alsavel.android.philos.domain.authentication.Account
import br.com.alsavel.android.philos.domain.authentication.AuthLoginCallback
import br.com.alsavel.android.philos.domain.authentication.device.disabledevice.DisableDeviceAuthCodeCallback
import br.com.alsavel.android.philos.domain.authentication.device.getauthentication.GetDeviceAuthCodeCallback
import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity
import br.com.alsavel.android.philos.domain.authentication.entity.DeviceAuthEntity
import br.com.alsavel.android.philos.domain.authentication.entity.TokenAuthEntity
import br.com.alsavel.android.philos.domain.authentication.getaccount.GetAccountCallback
import br.com.alsavel.android.philos.domain.authentication.getaccountbytoken.GetAccountByUserTokenCallback
import br.com.alsavel.android.philos.domain.authentication.isauthenticated.IsAuthenticatedCallback
import br.com.alsavel.android.philos.domain.authentication.login.LoginCallback
import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService
import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globoidsdk.R
import com.selvoro.globoidsdk.view.GloboIDActivity
import com.selvoro.globoidsdk.view.GloboIDCrossAuthActivity
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import standin.CrossAuthBackend
import standin.StandInServer
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController

/** The account jobs, each through its builder, interactor and repository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationJobsTest {
    /**
     * StandInServer.start() runs once for the whole class, before the first test, so every job
     * below talks to that server.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callbacks append here, possibly from worker threads, while the test thread removes from the
     * head; a copy-on-write list lets both touch it without locking.
     */
    private val results = CopyOnWriteArrayList<Any?>()
    /**
     * Set in setUp before each test; it is the context handed to the builders and the activity
     * whose started intents the GloboID helpers read.
     */
    private lateinit var screen: FragmentActivity

    /** As the app starts the session controller, and GCM hands push auth its token. */
    @Before
    fun setUp() {
        MobileSessionController.configureSessionController(app, "br.tv.horizonte.philos.vod.android", "philos-sender")
        // Runs the push-auth registration service's intent handling at once, so push auth holds
        // its token before any login starts.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService::class.java).handleIntent()
        // setup() takes the activity through create, start and resume, so jobs can start GloboID
        // activities from it.
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Runs background work and the main looper (with its clock) until a result came. */
    private fun next(done: () -> Boolean = { results.isNotEmpty() }): Any? {
        // At most 500 rounds of 100 ms of looper clock each, which is 50 s of device time and
        // about 10 s of real sleep, before the assertion below gives up.
        for (i in 0 until 500) {
            if (done()) break
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done())
        // With a custom condition, nothing may have been queued, and then this returns null rather
        // than failing.
        return if (results.isEmpty()) null else results.removeAt(0)
    }

    /** The user fills in the GloboID window the login opened. */
    private fun signInOnGloboId(email: String, password: String) {
        // Waits until the job has actually started an activity, since the intent is sent
        // asynchronously.
        next { shadowOf(screen).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent, so a second login needs a new start from the
        // job.
        val window = Robolectric.buildActivity(GloboIDActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // Lets the window's pending main-thread work run so the login fragment's views exist
        // before they are looked up.
        shadowOf(getMainLooper()).idle()
        window.findViewById<EditText>(R.id.globoid_fragment_login_email_input).setText(email)
        window.findViewById<EditText>(R.id.globoid_fragment_login_password_input).setText(password)
        window.findViewById<View>(R.id.globoid_fragment_login_button).performClick()
    }

    /**
     * Yields true or false from whichever callback the job calls.
     */
    private fun isAuthenticated(): Any? {
        AuthenticationBuilder.createIsAuthenticated(screen).execute(object : IsAuthenticatedCallback {
            override fun isAuthenticated() { results.add(true) }
            override fun notAuthenticated() { results.add(false) }
        })
        return next()
    }

    /**
     * Yields the AccountEntity, or the marker "none" when the job reports failure.
     */
    private fun account(): Any? {
        AuthenticationBuilder.createGetAccount(screen).execute(object : GetAccountCallback {
            override fun onGetAccountSuccess(accountEntity: AccountEntity) { results.add(accountEntity) }
            override fun onGetAccountFailure() { results.add("none") }
        })
        return next()
    }

    @Test
    fun loginAccountIsAuthenticatedAndLogoutOverTheSessionController() {
        // Before any login both queries report a signed-out user.
        assertEquals(false, isAuthenticated())
        assertEquals("none", account())

        AuthenticationBuilder.createLogin(screen).execute(false, object : LoginCallback {
            override fun onLoginSuccess(accountEntity: AccountEntity) { results.add(accountEntity) }
            override fun onLoginFailure() { results.add("failed") }
        })
        // Must come after execute: the helper waits for the activity that the login job starts.
        signInOnGloboId("ana@example.com", "ana-secret")
        val logged = next() as AccountEntity
        assertEquals("GLBID-ana-7f3e9c51", logged.accessToken)
        assertEquals("ana@example.com", logged.user.email)
        assertEquals("operadora-exemplo", logged.authorizer.slug)

        // After login the same session now reads as authenticated, and account() fetches the user
        // again.
        assertEquals(true, isAuthenticated())
        val again = account() as AccountEntity
        assertEquals("Ana Souza", again.user.name)
        // the user's profile, read twice, is one entry of a set
        assertEquals(hashSetOf(logged.user.profile), hashSetOf(again.user.profile))

        AuthenticationBuilder.createLogout(screen).execute()
        // Logout has no callback, so the wait is on the session's user data becoming null; no
        // result is queued, and next returns null.
        next { MobileSessionController().userData() == null }
        assertEquals(false, isAuthenticated())
    }

    @Test
    fun authLogsInWithTheUsersProvidersAndLogsOut() {
        // One instance is kept, because getAccount and logout below are checked on the same object
        // that logged in.
        val auth = AuthenticationBuilder.createAuth(screen)
        auth.login(object : AuthLoginCallback {
            override fun onLoginSuccess(account: Account) { results.add(account) }
            override fun onLoginFailure() { results.add("failed") }
        })
        signInOnGloboId("ana@example.com", "ana-secret")
        val account = next() as Account
        assertEquals("GLBID-ana-7f3e9c51", account.user.tokenGlbid)
        // This path reports the latest associated provider, which differs from the authorizer slug
        // the login job returned in the first test.
        assertEquals("operadora-sul", account.getLatestAssociatedProvider()!!.slug)
        // the service names no channels for her older account
        assertEquals(listOf(1, 0), account.providers.map { it.pack.size })
        // After login, the instance hands back the account its callback delivered.
        assertEquals(account, auth.getAccount())

        auth.logout()
        // Logout is done once the instance no longer holds an account.
        next { auth.getAccount() == null }
    }

    @Test
    fun tvLogsInByDeviceCodeAndDisablesTheDevice() {
        val device = "Quarto"
        // The device name is set first because the code the TV shows is derived from it, as the
        // assertion below checks.
        Settings.Global.putString(app.contentResolver, Settings.Global.DEVICE_NAME, device)
        AuthenticationBuilder.createGetDeviceAuthCodeTv(app).execute(object : GetDeviceAuthCodeCallback {
            override fun onGetDeviceAuthSuccess(deviceAuthEntity: DeviceAuthEntity) { results.add(deviceAuthEntity) }
            override fun onAuthenticateSuccess(tokenAuthEntity: TokenAuthEntity) { results.add(tokenAuthEntity) }
            override fun onFailure(throwable: Throwable?) { results.add(throwable) }
        }, object : GetAccountByUserTokenCallback {
            override fun onUserTokenSuccess(accountEntity: AccountEntity) { results.add(accountEntity) }
            override fun onUserTokenFailure() { results.add("failed") }
        })
        // The first outcome is the device entity with the code to display; the account arrives
        // only after the phone confirms.
        val shown = next() as DeviceAuthEntity
        assertEquals(CrossAuthBackend.userCodeFor(device), shown.activationCode)

        // Ana, signed in on the phone, types the code the TV shows and confirms the device.
        Screens.logIn(screen, "6759", "ana@example.com", "ana-secret")
        // Starts the cross-auth activity on the phone side, which is then built from its intent.
        GloboIDManager.getInstance().activateRemoteDevice(screen, "6759")
        val phone = Robolectric.buildActivity(GloboIDCrossAuthActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        phone.findViewById<EditText>(R.id.fragment_crossauth_form_user_code_input).setText(shown.activationCode)
        phone.findViewById<View>(R.id.fragment_crossauth_form_activate_button).performClick()
        // Submitting the code raises a confirmation dialog; the wait lets it appear before its
        // positive button is clicked.
        next { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The test expects the account from the user-token callback as the next outcome, not a
        // token or a failure.
        val account = next() as AccountEntity
        assertEquals("GLBID-ana-7f3e9c51", account.user.tokenGlbid)
        assertEquals("Ana Souza", account.user.name)

        // The cross-auth preferences hold the user's token after the TV login; disabling the
        // device must remove it.
        val crossAuth = app.getSharedPreferences("CrossAuthService", Context.MODE_PRIVATE)
        assertEquals("GLBID-ana-7f3e9c51", crossAuth.getString("glbid", null))
        AuthenticationBuilder.createDisableDeviceAuthCode(screen).execute(object : DisableDeviceAuthCodeCallback {
            override fun onDisableDeviceSuccess() { results.add("disabled") }
            override fun onExpiredToken() { results.add("expired") }
            override fun onDisableDeviceFailure() { results.add("failed") }
        })
        assertEquals("disabled", next())
        // After disabling, the stored token is gone.
        assertNull(crossAuth.getString("glbid", null))
    }
}
