/*
 * Calls CastButtonPresenter makes to set up, show, hide or introduce the button.
 */
package br.com.alsavel.android.philos.ui.cast.button

interface CastButtonView {
    fun showCastButton()

    fun setupCastButton()

    fun hideCastButton()

    fun showCastTutorialSingleTime()
}
