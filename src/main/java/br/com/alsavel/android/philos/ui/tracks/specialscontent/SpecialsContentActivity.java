/*
 * Screen that lists the contents of one special in a three-column grid under a collapsing toolbar,
 * which shows the special's name and header image. onCreate reads the id, name and image URL from
 * the intent extras, builds the presenter and wires up the views, then asks the presenter to load.
 * The presenter answers through the SpecialsContentView methods, which switch between the spinner,
 * the grid and the retry view. A tapped card reaches the presenter through the adapter, which then
 * calls goToProgram to open the playback screen.
 */
package br.com.alsavel.android.philos.ui.tracks.specialscontent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.builders.specials.SpecialsContentBuilder;
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;
import br.com.alsavel.android.philos.ui.base.BaseActivity;
import br.com.alsavel.android.philos.ui.cast.button.CastButtonImpl;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlayingMapper;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelAdapter;
import br.com.alsavel.android.philos.utils.DeviceUtils;
import br.com.alsavel.android.philos.widgets.ImageConverter;
import br.com.alsavel.android.philos.widgets.Navigation;

import java.util.List;

public class SpecialsContentActivity extends BaseActivity implements SpecialsContentView {

    /**
     * Intent extra keys. The launching intent must carry extras, since onCreate reads them without
     * a null check; SPECIAL_ID holds an int, the other two hold strings.
     */
    public static final String SPECIAL_ID = "SpecialId";
    public static final String SPECIAL_NAME = "SpecialName";
    public static final String SPECIAL_IMG = "SpecialImg";

    private SpecialsContentPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private CardViewModelAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private boolean mIsPaginating = false;
    private ProgressBar mProgressBar;
    private View tryAgain;
    private MediaRouteButton chromeCastButton;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView specialImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specials);

        Bundle extras = getIntent().getExtras();
        // A missing id falls back to 0, which is passed to the interactor unchanged.
        int specialId = extras.getInt(SPECIAL_ID, 0);
        String specialName = extras.getString(SPECIAL_NAME);
        String specialImgUrl = extras.getString(SPECIAL_IMG);

        // The presenter must exist before the adapter is built, because the adapter gets it as the
        // click listener.
        mPresenter = new SpecialsContentPresenter(this,
            SpecialsContentBuilder.create(getApplicationContext()),
                specialId, GtmScreenEventInteractorBuilder.create(this), specialName);


        chromeCastButton = findViewById(R.id.cast_button);

        // The wrapper's onCreate is held back until the end of this method.
        final CastButtonImpl castButton = new CastButtonImpl(this, chromeCastButton);

        // Taps on a card report their adapter position, which the presenter uses as an index into
        // its own entity list.
        mAdapter = new CardViewModelAdapter(this, mPresenter,
                DeviceUtils.isTablet(this));

        // The grid always has three columns, whatever the tablet flag passed to the adapter.
        mLayoutManager = new GridLayoutManager(this, 3);

        toolbar = findViewById(R.id.toolbar);

        // Installing the toolbar as the action bar makes getSupportActionBar below non-null, so
        // the up arrow can be enabled.
        setSupportActionBar(toolbar);

        toolbar.setTitle(specialName);

        tryAgain = findViewById(R.id.track_try_again);

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickTryAgain();
            }
        });

        mProgressBar = findViewById(R.id.loading);

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickTryAgain();
            }
        });

        specialImg = findViewById(R.id.image_special);

        // The header image comes from the URL passed in the extras.
        ImageConverter.INSTANCE.load(this, specialImgUrl, specialImg);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The up arrow closes this screen with finish().
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

        mRecyclerView = findViewById(R.id.special_recyclerView);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                if (!mIsPaginating) {
                    int lastVisibleItem = visibleItemCount + firstVisibleItem;
                }
            }
        });

        collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        // The collapsing layout draws its own title, so the name is set here as well as on the
        // toolbar.
        collapsingToolbarLayout.setTitle(specialName);

        // Loading starts only after every view is found, because the presenter calls showLoad at
        // once, and that touches the grid, the retry view and the spinner.
        mPresenter.onCreateView();

        castButton.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume lets the presenter clear its pause flag and send the screen event.
        mPresenter.onResume();
    }

    @Override
    public void addSpecialsContent(@NonNull List<CardViewModel> specialsViewModel) {

        // Results that arrive after the activity has begun finishing are dropped instead of being
        // applied to views that are being torn down.
        if (isFinishing()) {
            return;
        }

        // Hidden with INVISIBLE, which keeps their layout space, whereas showLoad uses GONE.
        mProgressBar.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        tryAgain.setVisibility(View.INVISIBLE);
        mAdapter.update(specialsViewModel);
    }

    @Override
    public void showError() {

        if (isFinishing()) {
            return;
        }

        mProgressBar.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        tryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void goToProgram(SpecialsContent specialsContent) {

        mProgressBar.setVisibility(View.INVISIBLE);

        // The entity is mapped to the current-playing model that the VOD screen expects.
        Navigation.goToVod(this, VodCurrentPlayingMapper.from(specialsContent));
    }

    @Override
    public void showLoad() {
        // GONE collapses the grid and the retry view, so only the spinner takes up space.
        mRecyclerView.setVisibility(View.GONE);
        tryAgain.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeLoad() {
        // Only the spinner is hidden; addSpecialsContent or showError set the grid and the retry
        // view.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
