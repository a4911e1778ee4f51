/*
 * Implements the account screen as a fragment that inflates one layout holding several sections
 * and switches between them as an AccountPresenter directs. onViewCreated builds the presenter
 * from a session controller and three GTM interactors, then wires every clickable view to a
 * presenter method. The presenter answers through the AccountView callbacks here, which either
 * open another screen through Navigation or set the visibility and text of the shared views. Each
 * layout method touches only some views, so any view it skips keeps whatever state an earlier call
 * left.
 */
package br.com.alsavel.android.philos.ui.account

import android.app.Activity
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder
import br.com.alsavel.android.philos.builders.gtm.GtmUserInteractionInteractorBuilder
import br.com.alsavel.android.philos.builders.gtm.GtmUserPropertiesInteractorBuilder
import br.com.alsavel.android.philos.sessioncontroller.SessionControllerImpl
import br.com.alsavel.android.philos.ui.base.BaseFragment
import br.com.alsavel.android.philos.utils.AlertDialogCallback
import br.com.alsavel.android.philos.widgets.ImageConverter
import br.com.alsavel.android.philos.widgets.Navigation
import br.com.alsavel.android.philos.widgets.runOnUI

import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController

class NewAccountFragment : BaseFragment(), AccountView {

    /**
     * Assigned only in onViewCreated; onResume and onHiddenChanged read it, so they depend on the
     * view having been created first or they throw an uninitialized-property exception.
     */
    private lateinit var presenter: AccountPresenter

    override fun goToBuyPhilos() {
        Navigation.goToKnowPhilos(activity)
    }

    /**
     * The help, privacy and terms targets come from string resources and are opened with the host
     * activity, so they follow the app's current locale resources.
     */
    override fun goToHelp() {
        Navigation.goToExternalLink(getString(R.string.ajuda_url), activity)
    }

    override fun goToPrivacyPolice() {
        Navigation.goToExternalLink(getString(R.string.privacy_police_url), activity)
    }

    override fun goToTermsOfUse() {
        Navigation.goToExternalLink(getString(R.string.terms_of_use_url), activity)
    }

    /**
     * Switches to the logged-in section for a user with an authorizer; a null model changes
     * nothing because the whole body sits inside model?.run, and the work is posted through
     * runOnUI.
     */
    override fun showFullLoggedLayout(model: AccountViewModel?) {

        runOnUI {
            model?.run {

                view!!.findViewById<ConstraintLayout>(R.id.layoutNewAccountUnloggedUser).visibility =
                        View.GONE
                view!!.findViewById<LinearLayout>(R.id.loggedUser).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.partialNewAccountTryItOut).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.username).text = profileName
                // The subscribe button and the associate link are hidden here, the reverse of
                // showFreeLoginLayout, which shows both.
                view!!.findViewById<Button>(R.id.subscribeToPhilos).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.associateProvider).visibility = View.GONE
                authorizerURL?.let {
                    // The authorizer logo is optional; failures while showing it are ignored
                    try {
                        ImageConverter.loadFitCenter(requireContext(),
                                it,
                                null,
                                view!!.findViewById(R.id.authImage))
                        // The auth label and logo become visible only after the load call returns,
                        // so an exception leaves them in whatever state they had before.
                        view!!.findViewById<TextView>(R.id.authBy).visibility =
                                View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.authImage).visibility = View.VISIBLE
                    } catch (e: Exception) {

                    }
                }
                // With a null avatarURL the avatar view is not reset and keeps any image from an
                // earlier layout call.
                avatarURL?.let {
                    ImageConverter.load(requireContext(),
                            it,
                            view!!.findViewById(R.id.userAvatar))
                }
                view!!.findViewById<TextView>(R.id.emailUser).text = profileEmail
                view!!.findViewById<TextView>(R.id.txtNewAccountInfo).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.txtNewAccountLogout).visibility = View.VISIBLE
                // INVISIBLE keeps the separator and the associated label taking up space, while
                // showFreeLoginLayout makes them VISIBLE.
                view!!.findViewById<View>(R.id.line).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.already_associated).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Unlike the other layout methods this is not wrapped in runOnUI, so callers must already be
     * on the UI thread; the view must also exist, since view!! throws otherwise.
     */
    override fun showUnloggedLayout() {

        view!!.findViewById<ConstraintLayout>(R.id.layoutNewAccountUnloggedUser).visibility =
                View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.loggedUser).visibility =
                View.GONE
        view!!.findViewById<View>(R.id.partialNewAccountTryItOut).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.txtNewAccountLogout).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.txtNewAccountInfo).visibility = View.GONE
    }

    override fun showLoginError() {

    }

    override fun subscribe() {
        // Goes to the same destination as goToBuyPhilos.
        Navigation.goToKnowPhilos(activity)
    }

    companion object {
        const val TAG = "Account"
    }

    /**
     * Shows the logged-in section together with the associate link and subscribe button, and hides
     * the authorizer label and logo. A null model leaves the screen unchanged.
     */
    override fun showFreeLoginLayout(model: AccountViewModel?) {
        runOnUI {
            model?.run {
                view!!.findViewById<ConstraintLayout>(R.id.layoutNewAccountUnloggedUser).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.loggedUser).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.partialNewAccountTryItOut).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.associateProvider).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.subscribeToPhilos).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.username).text = profileName

                avatarURL?.let {
                    ImageConverter.load(requireContext(),
                            it,
                            view!!.findViewById(R.id.userAvatar))
                }
                view!!.findViewById<TextView>(R.id.authBy).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.authImage).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.emailUser).text = profileEmail
                view!!.findViewById<TextView>(R.id.txtNewAccountInfo).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.line).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.already_associated).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.txtNewAccountLogout).visibility = View.VISIBLE
            }

        }
    }

    /**
     * Shows the logged-in section with a bundled drawable as the auth logo instead of loading one
     * from a URL. It never sets authBy, associateProvider, line or already_associated, so those
     * keep the state left by an earlier layout call.
     */
    override fun showOTTUserLayout(model: AccountViewModel?) {
        runOnUI {
            model?.run {
                view!!.findViewById<ConstraintLayout>(R.id.layoutNewAccountUnloggedUser).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.loggedUser).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.partialNewAccountTryItOut).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.username).text = profileName
                view!!.findViewById<Button>(R.id.subscribeToPhilos).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.authImage).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.authImage).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_globo))
                avatarURL?.let {
                    ImageConverter.load(requireContext(),
                            it,
                            view!!.findViewById(R.id.userAvatar))

                }
                view!!.findViewById<TextView>(R.id.emailUser).text = profileEmail
                view!!.findViewById<TextView>(R.id.txtNewAccountInfo).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.txtNewAccountLogout).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isHidden is passed because a fragment shown or hidden by a transaction still gets
        // onResume while hidden, and the presenter needs to know which case it is in.
        presenter.onResume(isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide and show transactions do not trigger onResume, so this forward is the presenter's
        // only signal when the fragment becomes visible again.
        presenter.onHiddenChanged(hidden)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_new_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new presenter is built each time the view is created, so a recreated view never keeps
        // the old presenter. The fragment itself is passed as the AccountView that receives the
        // layout and navigation callbacks.
        presenter = AccountPresenter(this,
                SessionControllerImpl(view.context as Activity, MobileSessionController()),
                GtmScreenEventInteractorBuilder.create(activity),
                GtmUserInteractionInteractorBuilder.create(activity),
                GtmUserPropertiesInteractorBuilder.create(activity))
        // Runs only after the presenter field is assigned and before any listener exists, so no
        // click can reach the presenter first.
        presenter.onCreateView()


        // Each listener only forwards the click to the presenter, which decides what happens and
        // may call back into the goTo or show methods above.
        this.view!!.findViewById<TextView>(R.id.txtNewAccountHelp).setOnClickListener {
            presenter.onClickHelp()
        }

        this.view!!.findViewById<Button>(R.id.btnAboutPhilosTryOut).setOnClickListener {
            presenter.onClickTryPhilos()
        }

        this.view!!.findViewById<TextView>(R.id.txtNewAccountLogin).setOnClickListener {
            presenter.onClickLogin()
        }

        this.view!!.findViewById<TextView>(R.id.txtNewAccountPrivacyPolicy).setOnClickListener {
            presenter.onClickPrivacyPolice()
        }

        this.view!!.findViewById<TextView>(R.id.txtNewAccountUseTerms).setOnClickListener {
            presenter.onClickTermsOfUse()
        }

        this.view!!.findViewById<TextView>(R.id.associateProvider).setOnClickListener {
            presenter.onClickAssociate()
        }

        this.view!!.findViewById<Button>(R.id.subscribeToPhilos).setOnClickListener {
            presenter.onClickSubscribe()
        }

        // Logout is not sent straight away: a confirmation dialog is shown first.
        this.view!!.findViewById<TextView>(R.id.txtNewAccountLogout).setOnClickListener {
            showAlertDialog(getString(R.string.dialog_logout_title), null,
                    getString(R.string.dialog_logout_yes), getString(R.string.dialog_logou_no), false,
                    object : AlertDialogCallback {
                        override fun onPositiveClick() {
                            // Only the positive answer reaches the presenter; this is the single
                            // path to onClickLogout.
                            presenter.onClickLogout()
                        }

                        // Choosing no just closes the dialog and leaves the session as it was.
                        override fun onNegativeClick() {

                        }
                    })
        }
    }
}
