/*
 * Runs both sign-in steps on one text field. askingPassword decides whether the next button sends
 * the text to TvUserCredentialsInteractor as the email or as the password. showPasswordFragment,
 * called back through TvUserCredentialsView, sets it to true, and this class never sets it back,
 * so after the switch every press sends a password.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases.login.userCredentials

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import tv.com.selvoro.sessioncontroller.R

/**
 * Asks for the email, then the password, and signs in with them; leaving the screen cancels the
 * login.
 */
class TvUserCredentialsActivity : Activity(), TvUserCredentialsView {

    private lateinit var interactor: TvUserCredentialsInteractor
    private lateinit var field: EditText
    private var askingPassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_user_credentials)
        interactor = TvUserCredentialsInteractor(this)
        field = findViewById(R.id.userCredentialsField)
        findViewById<View>(R.id.userCredentialsNext).setOnClickListener {
            // The trim applies to both steps, so spaces around a password are dropped too.
            val text = field.text.toString().trim()
            if (askingPassword) interactor.dispatchPassword(this, text) else interactor.dispatchEmail(text)
        }
    }

    override fun onBackPressed() {
        // The interactor hears of the cancel before super.onBackPressed finishes the screen.
        interactor.cancelLogin()
        super.onBackPressed()
    }

    override fun showPasswordFragment() {
        askingPassword = true
        // Clearing the text and the error line keeps the email, and any error about it, from
        // showing at the password step.
        field.setText("")
        field.setHint(R.string.user_credentials_password)
        field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<TextView>(R.id.userCredentialsError).text = ""
    }

    override fun showLoading() {
        findViewById<View>(R.id.userCredentialsLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.userCredentialsLoading).visibility = View.GONE
    }

    override fun displaySuccessOnLogin() {
        finish()
    }

    override fun displayErrorOnLogin(error: String) {
        findViewById<TextView>(R.id.userCredentialsError).text = error
    }
}
