/*
 * Lists the operations a consumption presenter drives on its screen: orientation, full-screen and
 * system UI modes, tapume overlays, messages and goToTryPhilos navigation.
 */
package br.com.alsavel.android.philos.ui.consumption

import android.text.SpannableString

interface ConsumptionView {

    fun setOrientation(orientation: Int)

    fun setFullScreen()

    fun setNormalScreen()

    fun setSystemUIFullScreen()

    fun setSystemUINormalScreen()

    fun showTapume()

    fun hideTapume()

    fun showMessage(message: String)

    fun showCastTapume(message: SpannableString)

    fun showUnautheticatedTapume()

    fun goToTryPhilos()
}
