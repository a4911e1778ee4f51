/*
 * Shows the screen for a live broadcast: it reads the current and next Simulcast from the
 * launching Intent, builds a presenter around them, and acts as the presenter's view. Flow runs
 * from button clicks and lifecycle calls into the presenter, which calls back into methods such as
 * updateConsumption, setTapume and the tapume show/hide methods to fill and switch the layout.
 * Playback goes to the inherited consumptionPresenter, whose player is placed in player_container.
 * setFullScreen and setNormalScreen rebuild the player constraints on tablets and resize its
 * layout params on phones, and each also hides or shows the toolbar.
 */
package br.com.alsavel.android.philos.ui.consumption.onair

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.widget.LinearLayout

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.gtm.GtmPlayerScreenEventInteractorBuilder
import br.com.alsavel.android.philos.builders.gtm.GtmUserPropertiesInteractorBuilder
import br.com.alsavel.android.philos.builders.metadata.MetadataBuilder
import br.com.alsavel.android.philos.builders.simulcast.SimulcastBuilder
import br.com.alsavel.android.philos.domain.simulcast.Simulcast
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.sessioncontroller.SessionControllerImpl
import br.com.alsavel.android.philos.ui.consumption.ConsumptionActivity
import br.com.alsavel.android.philos.ui.consumption.MetadataViewModel
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlaying
import br.com.alsavel.android.philos.ui.main.MainActivity
import br.com.alsavel.android.philos.utils.AlertDialogCallback
import br.com.alsavel.android.philos.utils.ContentRatingUtils
import br.com.alsavel.android.philos.utils.DeviceUtils
import br.com.alsavel.android.philos.widgets.ImageConverter
import br.com.alsavel.android.philos.widgets.Navigation
import br.com.alsavel.android.philos.widgets.runOnUI

import kotlinx.android.synthetic.main.activity_simulcast.*

import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController

class OnAirConsumptionActivity : ConsumptionActivity(), OnAirConsumptionView {

    /**
     * Read lazily from the "current" extra; the non-null cast throws if the extra is absent, and
     * the presenter is the first to read it.
     */
    private val currentSimulcast by lazy {
        intent.getSerializableExtra("current") as Simulcast
    }

    private val nextSimulcast by lazy {
        intent.getSerializableExtra("next") as Simulcast
    }

    /**
     * Built on first access, which happens at presenter.onCreate() in onCreate, so both Simulcast
     * extras are read at that point rather than at construction.
     */
    private val presenter by lazy {
        OnAirConsumptionPresenter(this,
                this,
                MetadataBuilder.create(this),
                SessionControllerImpl(this, MobileSessionController()),
                SimulcastBuilder.create(), currentSimulcast, nextSimulcast,
                GtmPlayerScreenEventInteractorBuilder.create(this),
                GtmUserPropertiesInteractorBuilder.create(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must precede every view access below, because the synthetic properties such as toolbar
        // resolve against this inflated layout.
        setContentView(R.layout.activity_simulcast)

        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = resources.getString(R.string.agora_no_philos)
        }

        // Up navigation is handled by hand: it opens MainActivity and finishes this screen, rather
        // than relying on the default up behaviour.
        toolbar.setNavigationOnClickListener {
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
        }

        full_schedule?.setOnClickListener {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("http://tvsite.example/programacao/")
                startActivity(this)
            }
        }

        // Called after the layout and toolbar are set up, so any view callback the presenter
        // triggers here finds the views in place.
        presenter.onCreate()

        consumo_simulcast_serie_title.apply {
            setOnClickListener {
                presenter.onClickSimulcastSerieTitle()
            }
        }

        thumb_image_next?.apply {
            setOnClickListener {
                presenter.onClickSimulcastNextOnAir()
            }
        }

        subscribe.setOnClickListener {
            presenter.onClickSubscribe()
        }

        login.setOnClickListener {
            presenter.onClickLogin()
        }

        // The operator button goes through associate(), the same path the presenter can reach
        // through the view interface.
        associe_operadora.setOnClickListener { associate() }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Fills the metadata panel and the "next" card from one view model; missing fields fall back
     * to string resources or hide views.
     */
    override fun updateConsumption(metadataViewModel: MetadataViewModel) {
        exibithion_hour.text = metadataViewModel.exhibitionHour
                ?: getString(R.string.now_on_air)

        // With no title, the series title is hidden here, but the classInd block below can make it
        // visible again when tituloSerie is non-empty, so this order matters.
        if (metadataViewModel.title.isNullOrEmpty()) {
            consumo_simulcast_metadata_title.setText(R.string.programacao_philos)
            consumo_simulcast_serie_title.visibility = View.GONE
        } else {
            consumo_simulcast_metadata_title.text = metadataViewModel.title
        }

        metadataViewModel.let {
            // Everything in this block runs only when classInd is non-empty; otherwise metadata
            // and content_rating keep whatever state the layout gives them.
            it.classInd?.takeIf { classInd -> classInd.isNotEmpty() }
                    ?.also { classInd ->
                        if (it.durationInMin != null) {
                            // For example year 2019, 45 minutes and country "BR" give "2019 • 45
                            // min • BR"; a null or empty country drops the final separator and
                            // name.
                            val metadataString = "${it.year} • ${it.durationInMin} min" +
                                    (it.country?.let { if (it.isNotEmpty()) " • $it" else "" } ?: "")

                            metadataString.also { metadataText ->
                                metadata.text = metadataText
                            }
                        } else {
                            metadata.visibility = View.GONE
                            content_rating.visibility = View.GONE
                        }
                        it.tituloSerie?.takeIf { it.isNotEmpty() }
                                ?.also { tituloSerie ->
                                    consumo_simulcast_serie_title.apply {
                                        visibility = View.VISIBLE
                                        text = tituloSerie
                                    }
                                }
                        // Set even when the duration branch above hid content_rating, in which
                        // case the drawable is loaded but not shown.
                        content_rating.setImageDrawable(
                                ContextCompat.getDrawable(
                                        this,
                                        ContentRatingUtils.getDrawable(classInd)
                                )
                        )
                    }
        }

        metadataViewModel.description
                ?.also { descriptionText ->
                    description.text = descriptionText
                }

        // With no card image the next thumbnail shows the placeholder at 20% opacity; otherwise
        // the image is loaded into it.
        if (metadataViewModel.cardImage.isNullOrEmpty()) {
            thumb_image_next?.apply {
                background =
                        ContextCompat.getDrawable(this@OnAirConsumptionActivity, R.drawable.card_placeholder)
                alpha = 0.2F
            }

        } else {
            thumb_image_next?.apply {
                ImageConverter.load(getApplicationContext(), metadataViewModel.cardImage, this)
            }
        }

        // Either missing field switches the next card to placeholder mode: dimmed placeholder text
        // pushed down by a top margin.
        if (metadataViewModel.exibithionHourNext.isNullOrEmpty() || metadataViewModel.titleEpisode.isNullOrEmpty()) {

            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )

            if (DeviceUtils.isTablet(this)) {
                // setMargins takes pixels, so the top gap is 80 px on tablets and 100 px on phones
                // regardless of screen density.
                lp.setMargins(0, 80, 0, 0)
            } else {
                lp.setMargins(0, 100, 0, 0)
            }

            exibithion?.apply {
                setText(R.string.placeholder_simulcast_next_text)
                setTextColor(ContextCompat.getColor(this@OnAirConsumptionActivity, R.color.a_seguir_color))
                alpha = 0.2F
                layoutParams = lp
            }

            // Still runs in placeholder mode, so a non-null titleEpisode, even an empty one, is
            // written when only the next hour was missing.
            metadataViewModel.titleEpisode?.also {
                title_next?.text = it
            }

            metadataViewModel.tituloSerieNext?.also {
                subtitle_next?.text = it
            }

            metadataViewModel.contentDescription
                    ?.takeIf { it.isNotEmpty() }
                    ?.also {
                        content_description.text = it
                    }

            // The description block is hidden only in this branch and only when both
            // contentDescription and classInd are null or empty.
            if (metadataViewModel.contentDescription.isNullOrEmpty() && metadataViewModel.classInd.isNullOrEmpty()) {
                content_description_layout.visibility = View.GONE
            }

        } else {
            exibithion?.text = metadataViewModel.exibithionHourNext
        }
    }

    /**
     * Playback is delegated to the inherited consumptionPresenter.
     */
    override fun play(currentMedia: PlayerMedia) {
        consumptionPresenter.play(currentMedia)
    }

    /**
     * Opens the VOD screen, carrying the tapume image, video id and blocked flag in a
     * VodCurrentPlaying.
     */
    override fun goToVod(tapumeImg: String, idGloboVideos: Int, isBlocked: Boolean) {
        Navigation.goToVod(this, VodCurrentPlaying().apply {
            this.tapumeImg = tapumeImg
            this.idGloboVideos = idGloboVideos
            this.isBlocked = isBlocked
        })
    }

    override fun setTapume(thumbImage: String?) {
        // Skips the image load and listener setup once the activity is finishing.
        if (!isFinishing) {
            if (thumbImage.isNullOrEmpty()) {
                player_tapume_card.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.card_placeholder,
                                null
                        )
                )
            } else {
                ImageConverter.loadNoCache(
                        applicationContext,
                        thumbImage,
                        R.drawable.card_placeholder,
                        player_tapume_card
                )
            }

            // Tapping the tapume starts playback through the no-argument play(), not the
            // PlayerMedia overload.
            player_tapume.setOnClickListener {
                consumptionPresenter.play()
            }
        }
    }

    override fun getPlayerContainerID(): Int = R.id.player_container

    /**
     * Negative closes the screen; positive asks the presenter to retry.
     */
    override fun showError() {
        showNoConnectionDialog(object : AlertDialogCallback {
            override fun onNegativeClick() {
                finish()
            }

            override fun onPositiveClick() {
                presenter.onTryAgain()
            }
        })
    }

    override fun setFullScreen() {
        runOnUiThread {

            // On tablets the player is re-anchored to the container's top, left and right edges,
            // keeps the device's real aspect ratio, and the side panels are hidden to give it the
            // space.
            if (isTablet()) {
                with(ConstraintSet()) {
                    clone(consumo_simulcast_parent)
                    clear(R.id.player_container)
                    connect(R.id.player_container, ConstraintSet.TOP, R.id.container, ConstraintSet.TOP, 0)
                    connect(R.id.player_container, ConstraintSet.LEFT, R.id.container, ConstraintSet.LEFT, 0)
                    connect(R.id.player_container, ConstraintSet.RIGHT, R.id.container, ConstraintSet.RIGHT, 0)
                    setDimensionRatio(R.id.player_container, DeviceUtils.getRealAspectRatio(this@OnAirConsumptionActivity).toString())
                    applyTo(consumo_simulcast_parent)
                }

                next_container?.visibility = View.GONE
                consumo_simulcast_content.visibility = View.GONE

            } else {
                // On phones only the size changes: width follows constraints and height fills the
                // parent.
                player_container?.apply {
                    val lp = layoutParams
                    lp?.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    lp?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    layoutParams = lp
                }
            }
            toolbar?.visibility = View.GONE
        }
    }

    override fun setNormalScreen() {
        runOnUiThread {
            if (isTablet()) {
                // Restores the tablet layout: top below the toolbar, left to the parent,
                // right to guideline_right, at the same ratio.
                with(ConstraintSet()) {
                    clone(consumo_simulcast_parent)
                    clear(R.id.player_container)
                    connect(R.id.player_container, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM, 0)
                    connect(R.id.player_container, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    connect(R.id.player_container, ConstraintSet.RIGHT, R.id.guideline_right, ConstraintSet.RIGHT, 0)
                    setDimensionRatio(R.id.player_container, DeviceUtils.getRealAspectRatio(this@OnAirConsumptionActivity).toString())
                    applyTo(consumo_simulcast_parent)
                }

                next_container?.visibility = View.VISIBLE
                consumo_simulcast_content.visibility = View.VISIBLE

            } else {
                // Both dimensions go back to MATCH_CONSTRAINT, so the constraints in the layout
                // again decide the player size.
                player_container?.apply {
                    val lp = layoutParams
                    lp?.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    lp?.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    layoutParams = lp
                }
            }
            toolbar?.visibility = View.VISIBLE
        }
    }

    override fun showTapume() {

        runOnUiThread {
            player_tapume.visibility = View.VISIBLE
        }
    }

    /**
     * Hides both the plain and the subscribe tapume, leaving the player visible.
     */
    override fun hideTapume() {
        player_tapume.visibility = View.GONE
        player_tapume_subscribe.visibility = View.GONE
    }

    /**
     * Swaps the plain tapume for the subscribe variant, which holds the login and subscribe
     * prompts.
     */
    override fun showUnautheticatedTapume() {
        runOnUI {
            player_tapume.visibility = View.GONE
            player_tapume_subscribe.visibility = View.VISIBLE
        }
    }

    /**
     * Starts from the unauthenticated tapume, then hides the login prompt and shows the operator
     * and already-subscribed options instead; INVISIBLE keeps their space in the layout.
     */
    override fun showFreeUserTapume() {
        runOnUiThread {
            showUnautheticatedTapume()
            login.visibility = View.INVISIBLE
            already_have_an_account.visibility = View.INVISIBLE
            associe_operadora.visibility = View.VISIBLE
            already_subscribed.visibility = View.VISIBLE
        }
    }

    override fun subscribe() {
        goToTryPhilos()
    }

    /**
     * Goes to the same presenter handler as the login button.
     */
    override fun login() {
        presenter.onClickLogin()
    }

    override fun associate() {
        presenter.onClickAssociated()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Missing data or extras yield 0; only a result equal to FINISHED brings back the
            // tapume layout, and any other value is ignored.
            val result: Int = data?.extras?.getInt("result") ?: 0
            when (result) {
                FINISHED -> presenter.showTapumeLayout()
            }
        }
    }
}
