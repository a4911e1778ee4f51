/*
 * Click handler that shows the activity's loading layout and then asks UserController to reload
 * the user's permissions.
 */
package br.com.alsavel.android.philos.sales

import android.view.View
import br.com.alsavel.android.philos.sessioncontroller.UserController

internal class SuccessSubscriptionActivityOnClickListener(private val activity: SuccessSubscriptionActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.loadingLayout.visibility = View.VISIBLE
        UserController.instance.reloadUserPermission(activity)
    }
}
