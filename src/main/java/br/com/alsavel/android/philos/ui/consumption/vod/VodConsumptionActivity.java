/*
 * Screen that plays one on-demand video and shows its metadata, building a VodConsumptionPresenter
 * around the VodCurrentPlaying passed in the launch intent. The activity forwards lifecycle events
 * and button taps to that presenter and implements VodConsumptionView, whose methods fill the
 * metadata, show or hide the tapume overlays, switch the player between normal and full-screen
 * layouts, and start playback through the inherited consumptionPresenter. presenter.onCreate runs
 * last in onCreate, after every view is found and every listener is set. A returned activity
 * result flagged FINISHED asks the presenter to restore the tapume layout.
 */
package br.com.alsavel.android.philos.ui.consumption.vod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmPlayerScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.builders.gtm.GtmUserPropertiesInteractorBuilder;
import br.com.alsavel.android.philos.builders.metadata.MetadataBuilder;
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia;
import br.com.alsavel.android.philos.sessioncontroller.SessionControllerImpl;
import br.com.alsavel.android.philos.ui.consumption.ConsumptionActivity;
import br.com.alsavel.android.philos.utils.AlertDialogCallback;
import br.com.alsavel.android.philos.utils.ContentRatingUtils;
import br.com.alsavel.android.philos.utils.DeviceUtils;
import br.com.alsavel.android.philos.widgets.ImageConverter;

import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

public class VodConsumptionActivity extends ConsumptionActivity implements VodConsumptionView {

    /**
     * Intent extra key under which the launching screen puts the serialized VodCurrentPlaying.
     */
    public static final String TRACK_ITEM_EXTRA = "TrackItem";
    private TextView description, contentDescription;
    /**
     * unauthenticatedTapume is the subscribe and login overlay that showUnautheticatedTapume shows
     * in place of tapume.
     */
    private LinearLayout contentDescriptionLayout, unauthenticatedTapume;
    /**
     * Overlay over the player showing the item's image; setTapume makes a tap on it start
     * playback.
     */
    private ConstraintLayout tapume;
    private Button subscribe;
    private TextView associate, login, alreadyAssociated, alreadyHaveAnAccount, vodMetadata, vodTitle;
    private ImageView contentRating, backgroundContainer;
    private Toolbar toolbar;
    /**
     * Device's real aspect ratio, used as the player's dimension ratio in tablet full screen.
     */
    private float mAspectRatio;
    private ConstraintLayout playerContainer;
    private ConstraintLayout container;
    private LinearLayout metadataContainer;
    private VodConsumptionPresenter presenter;
    /**
     * Item read from the intent; besides feeding the presenter, it supplies the blurred background
     * image on tablets.
     */
    private VodCurrentPlaying currentPlaying;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Up arrow is enabled here and the listener below makes it simply close the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cast expects a VodCurrentPlaying under TRACK_ITEM_EXTRA; if the extra is absent this
        // is null and goes into the presenter as is.
        currentPlaying = (VodCurrentPlaying) getIntent().getSerializableExtra(TRACK_ITEM_EXTRA);

        // Presenter gets this activity as its view, a session controller, the metadata source, the
        // current item and two analytics interactors, all built fresh for each activity instance.
        presenter = new VodConsumptionPresenter(this,
                new SessionControllerImpl(this, new MobileSessionController()),
                MetadataBuilder.create(this),
                currentPlaying,
                GtmPlayerScreenEventInteractorBuilder.create(this),
                GtmUserPropertiesInteractorBuilder.create(this));

        tapume = findViewById(R.id.player_tapume);
        unauthenticatedTapume = findViewById(R.id.player_tapume_subscribe);
        vodTitle = findViewById(R.id.consumo_vod_metadata_title);
        vodMetadata = findViewById(R.id.metadata_vod);
        contentRating = findViewById(R.id.content_rating_vod);
        description = findViewById(R.id.description_vod);
        contentDescription = findViewById(R.id.content_description);
        playerContainer = findViewById(R.id.player_container);
        metadataContainer = findViewById(R.id.metadados_container);
        container = findViewById(R.id.container);
        backgroundContainer = findViewById(R.id.background_container);
        mAspectRatio = DeviceUtils.getRealAspectRatio(this);

        contentDescriptionLayout = findViewById(R.id.content_description_layout);
        subscribe = findViewById(R.id.subscribe);
        associate = findViewById(R.id.associe_operadora);
        alreadyAssociated = findViewById(R.id.already_subscribed);
        login = findViewById(R.id.login);
        alreadyHaveAnAccount = findViewById(R.id.already_have_an_account);

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSubscribe();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickLogin();
            }
        });
        // The button goes through associate(), which forwards to presenter.onClickAssociated, so
        // the button and the view callback share one path.
        associate.setOnClickListener(v -> associate());
        // Called last so the presenter starts only once every view field and click listener
        // exists.
        presenter.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is reported as onPauseView, while resume maps to presenter.onResume.
        presenter.onPauseView();
    }

    @Override
    public void updateConsumption(VodConsumptionViewModel metadataViewModel) {
        vodTitle.setText(metadataViewModel.getTitle());
        toolbar.setTitle(metadataViewModel.getTitle());
        // Builds text such as "2010 • 95 min"; a country, when given, is appended below to give
        // "2010 • 95 min • France".
        vodMetadata.setText(metadataViewModel.getYear() + " • " + metadataViewModel.getDurationInMin() + " min");

        // Only an empty country string is skipped; any other value is appended after a bullet.
        if (!metadataViewModel.getCountry().equals("")) {
            vodMetadata.setText(vodMetadata.getText() + " • " + metadataViewModel.getCountry());
        }

        description.setText(metadataViewModel.getDescription() + "    ");
        // ContentRatingUtils maps the rating code to a drawable resource id for the badge.
        contentRating.setImageDrawable(getResources().getDrawable(ContentRatingUtils.getDrawable(metadataViewModel.getClassInd())));

        // Blurred background only on tablets and only when the item carries imgBlur, which of the
        // mapper overloads only the Track one fills.
        if (DeviceUtils.isTablet(getApplicationContext()) && currentPlaying.imgBlur != null) {
            ImageConverter.INSTANCE.load(getApplicationContext(), currentPlaying.imgBlur, backgroundContainer);
        }

        contentDescription.setText(metadataViewModel.getContentDescription());

        // The rating row is hidden only when both the content description and rating are empty,
        // and nothing here makes it visible again.
        if (metadataViewModel.getContentDescription().isEmpty() && metadataViewModel.getClassInd().isEmpty()) {
            contentDescriptionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        // Retrying asks the presenter to load again; dismissing closes the screen.
        showNoConnectionDialog(new AlertDialogCallback() {
            @Override
            public void onPositiveClick() {
                presenter.onTryAgain();
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
    }

    @Override
    public void play(PlayerMedia playerMedia) {
        // Playback is delegated to the inherited consumptionPresenter.
        consumptionPresenter.play(playerMedia);
    }

    @Override
    public void hideLoginTapume() {
        if (unauthenticatedTapume.getVisibility() == View.VISIBLE) {
            unauthenticatedTapume.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTapume(String img) {
        // Once the activity is finishing, no image is loaded and no click is wired.
        if (!this.isFinishing()) {
            ImageView cardImage = tapume.findViewById(R.id.player_tapume_card);

            // No image URL falls back to the card placeholder; a real URL is loaded without cache,
            // with the same placeholder while loading.
            if (img != null && !img.isEmpty()) {
                ImageConverter.INSTANCE.loadNoCache(getApplicationContext(), img, R.drawable.card_placeholder, cardImage);
            } else {
                cardImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.card_placeholder, null));
            }

            // Tapping the overlay starts playback through the inherited presenter's play() with no
            // media argument.
            tapume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    consumptionPresenter.play();
                }
            });
        }
    }

    @Override
    public void setFullScreen() {
        // Tablets rebuild the player's constraints on the UI thread; phones change the player
        // container's layout params directly.
        if (isTablet()) {
            if (playerContainer != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConstraintSet constraintSet = new ConstraintSet();
                        // Cloning keeps the current constraints of every other view; only
                        // player_container's constraints are cleared and rebuilt.
                        constraintSet.clone(container);
                        constraintSet.clear(R.id.player_container);
                        constraintSet.connect(R.id.player_container, ConstraintSet.TOP, R.id.container, ConstraintSet.TOP, 0);
                        constraintSet.connect(R.id.player_container, ConstraintSet.LEFT, R.id.container, ConstraintSet.LEFT, 0);
                        constraintSet.connect(R.id.player_container, ConstraintSet.RIGHT, R.id.container, ConstraintSet.RIGHT, 0);
                        // Ratio comes from the device, e.g. about 1.78 on a 16:9 screen, so the
                        // player spans the full width at the screen's proportions.
                        constraintSet.setDimensionRatio(R.id.player_container, String.valueOf(mAspectRatio));
                        constraintSet.applyTo(container);
                        metadataContainer.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }

            if (playerContainer != null) {
                ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                // Width 0 with full parent height, plus bottom padding taken from the
                // video_padding dimension.
                params.width = 0;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerContainer.setLayoutParams(params);
                int videoPadding = (int) getResources().getDimension(R.dimen.video_padding);
                playerContainer.setPadding(0, 0, 0, videoPadding);
            }

            // Toolbar ends up GONE on phones in full screen; the VISIBLE set at the top of this
            // branch is overridden in the same call.
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setNormalScreen() {
        if (isTablet()) {
            if (playerContainer != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(container);
                        constraintSet.clear(R.id.player_container);
                        constraintSet.connect(R.id.player_container, ConstraintSet.TOP, R.id.container, ConstraintSet.TOP, 0);
                        constraintSet.connect(R.id.player_container, ConstraintSet.LEFT, R.id.guideline_left, ConstraintSet.LEFT, 0);
                        constraintSet.connect(R.id.player_container, ConstraintSet.RIGHT, R.id.guideline_right, ConstraintSet.RIGHT, 0);
                        // Normal tablet layout puts the player between the two guidelines at a
                        // fixed 16:9 ratio and shows the toolbar and metadata again.
                        constraintSet.setDimensionRatio(R.id.player_container, "16:9");
                        constraintSet.applyTo(container);
                        toolbar.setVisibility(View.VISIBLE);
                        metadataContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }

            if (playerContainer != null) {
                ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                params.width = 0;
                // Width and height both go back to 0 on phones.
                params.height = 0;
                playerContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void showTapume() {
        // Wrapped in runOnUiThread so it may be called from any thread; hideTapume has no such
        // wrapper and so must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tapume.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideTapume() {
        tapume.setVisibility(View.GONE);
        unauthenticatedTapume.setVisibility(View.GONE);
    }

    @Override
    public void showUnautheticatedTapume() {
        // The plain tapume is hidden at once, while the sign-in overlay is shown on the UI thread.
        tapume.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unauthenticatedTapume.setVisibility(View.GONE);
                unauthenticatedTapume.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void subscribe() {
        // Subscribing opens the trial flow through goToTryPhilos, inherited from
        // ConsumptionActivity.
        goToTryPhilos();
    }

    @Override
    public void login() {
        presenter.onClickLogin();
    }

    @Override
    public void associate() {
        presenter.onClickAssociated();
    }

    @Override
    public void showFreeUserTapume() {
        // For a free user, the login prompt and its label become INVISIBLE, keeping their space,
        // while the associate prompt and its label are shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                login.setVisibility(View.INVISIBLE);
                alreadyHaveAnAccount.setVisibility(View.INVISIBLE);
                associate.setVisibility(View.VISIBLE);
                alreadyAssociated.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK whose "result" extra equals FINISHED reaches the presenter; a missing
        // bundle or key reads as 0.
        if (resultCode == Activity.RESULT_OK) {
            int resultInt = data.getExtras() != null ? data.getExtras().getInt("result", 0) : 0;

            if (resultInt == FINISHED) {
                presenter.showTapumeLayout();
            }
        }
    }

    @Override
    public int getPlayerContainerID() {
        // The container id reported to the base class as the player's host.
        return R.id.player_container;
    }
}
