/*
 * Shows a subscription offer screen: it wires a close icon and a try button, strikes through the
 * old price, and hands purchase work to a subscription controller built by a factory. The
 * controller is told the view is ready in onCreate and is driven by the button through
 * goToBuyPhilos, which first records the click through the presenter. On success the view opens
 * the success screen for a result. When that screen reports a subscription, the activity returns
 * RESULT_OK to its own caller and closes. The presenter also logs a screen view on each resume.
 */
package br.com.alsavel.android.philos.ui.knowphilos

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder
import br.com.alsavel.android.philos.builders.gtm.GtmUserInteractionInteractorBuilder
import br.com.alsavel.android.philos.sales.SuccessSubscriptionActivity
import br.com.alsavel.android.philos.sales.factory.SubscriptionControllerFactory
import br.com.alsavel.android.philos.ui.base.BaseActivity
import br.com.alsavel.android.philos.utils.AlertDialogCallback

class KnowPhilos: BaseActivity(), KnowPhilosView {

    companion object {
        /**
         * Tags the success-screen launch so onActivityResult can tell its reply apart from other
         * results.
         */
        private const val REQUEST_CODE = 312
    }

    /**
     * Lazy, so it is built on first use in onResume, after the activity has a context.
     */
    private val knowPresenter : KnowPhilosPresenter by lazy {
        KnowPhilosPresenter(GtmScreenEventInteractorBuilder.create(this),GtmUserInteractionInteractorBuilder.create(this))
    }

    private val subscriptionController by lazy { SubscriptionControllerFactory.make(this) }

    //region Activity implementation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_know_philos)

        subscriptionController.onViewReady()

        val price = findViewById<TextView>(R.id.old_philos_price)
        // The strike-through marks this as the old price, and setSubscriptionPrice and hidePrice
        // later work on the same view.
        price.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener {
            finish()
        })

        findViewById<Button>(R.id.experimente).setOnClickListener(View.OnClickListener {
            goToBuyPhilos()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code leaves this screen open.
        if(requestCode == REQUEST_CODE && resultCode == SuccessSubscriptionActivity.RESULT_SUBSCRIBED) {
            // The subscription result code is passed on under the "result" extra.
            setResult(Activity.RESULT_OK,Intent().putExtra("result",resultCode))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        knowPresenter.registerScreen()
    }

    //endregion

    //region View implementation
    override fun goToBuyPhilos() {
        knowPresenter.registerOnClickTryPhilos()
        subscriptionController.onSubscribeClicked()
    }

    override fun setSubscriptionPrice(price: String) {
        val view = findViewById<TextView>(R.id.old_philos_price)
        view.text= price
    }

    override fun displaySuccessOnSubscribing() {
        startActivityForResult(Intent(this, SuccessSubscriptionActivity::class.java), REQUEST_CODE)
    }

    /**
     * Only the OK button is labelled; its click runs onClose.
     */
    override fun displayError(title: String, message: String, onClose: (() -> Unit)?) {
        showAlertDialog(title,message,btnPositiveText = getString(R.string.dialog_btn_ok), callback = object :
            AlertDialogCallback {
            override fun onPositiveClick() {
                onClose?.invoke()
            }
            // Either button runs onClose, so the caller gets its callback whichever one is
            // pressed.
            override fun onNegativeClick() {
                onClose?.invoke()
            }
        })
    }

    //endregion

    override fun hidePrice() {
        val view = findViewById<TextView>(R.id.old_philos_price)
        // GONE removes the price from the layout as well as hiding it.
        view.visibility=View.GONE
    }
}
