/*
 * Lists every item of one track or subcategory in a paginated grid of cards. onCreate reads the
 * id, title and ShowAllType from the intent and builds the matching presenter. It wires that
 * presenter as the card click listener and as the target of scroll-driven paging, then calls
 * onCreateView. The presenter responds through the ShowAllView methods: update appends a page and
 * says whether more can be requested, showError stops paging and offers a retry, and the goTo
 * methods open playback. Lifecycle and dialog callbacks are forwarded to the presenter.
 */
package br.com.alsavel.android.philos.ui.tracks.showall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackInteractor;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackInteractor;
import br.com.alsavel.android.philos.tv.data.category.subcategorytrack.SubCategoryTrackRepositoryImpl;
import br.com.alsavel.android.philos.tv.data.tracks.TracksRepositoryImpl;
import br.com.alsavel.android.philos.ui.base.BaseActivity;
import br.com.alsavel.android.philos.ui.cast.button.CastButtonImpl;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlayingMapper;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelAdapter;
import br.com.alsavel.android.philos.ui.tracks.subcategory.ShowAllSubCategoryPresenter;
import br.com.alsavel.android.philos.ui.tracks.tracks.ShowAllTrackPresenter;
import br.com.alsavel.android.philos.utils.AlertDialogCallback;
import br.com.alsavel.android.philos.utils.DeviceUtils;
import br.com.alsavel.android.philos.widgets.Navigation;
import br.com.alsavel.android.philos.widgets.UIThread;

import java.util.List;

public class ShowAllActivity extends BaseActivity implements ShowAllView, AlertDialogCallback {

    /**
     * Intent keys that callers must fill before starting this activity; the id and title are
     * passed on to the presenter.
     */
    public static final String ID_EXTRA = "SHOW_ALL_ID_EXTRA";
    public static final String TITLE_EXTRA = "SHOW_ALL_TITLE_EXTRA";
    public static final String TYPE_EXTRA = "SHOW_ALL_TYPE_EXTRA";

    /**
     * Grid column counts: three cards per row on phones and six on tablets.
     */
    private static final int CARD_TABLET = 6;
    private static final int CARD_SMART = 3;

    private GridLayoutManager mLayoutManager;
    private CardViewModelAdapter mAdapter;

    private ShowAllPresenter mPresenter;

    /**
     * Mirrors the presenter's last canPaginate answer; scroll events request the next page only
     * while this is true.
     */
    private boolean mIsPaginating = false;

    private ProgressBar mProgressBar;

    private MediaRouteButton chromeCastButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_showall);

        RecyclerView mRecyclerView = findViewById(R.id.recycler);
        mProgressBar = findViewById(R.id.progress);
        chromeCastButton = findViewById(R.id.cast_button);
        CastButtonImpl castButtonImpl = new CastButtonImpl(this, chromeCastButton);
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        // A missing id extra falls back to 0.
        Integer id = getIntent().getIntExtra(ID_EXTRA, 0);
        boolean isTablet = DeviceUtils.isTablet(this);
        // The type extra is required, because switching on a null enum throws
        // NullPointerException.
        ShowAllType type = (ShowAllType) getIntent().getSerializableExtra(TYPE_EXTRA);

        int cardSize = CARD_SMART;
        switch (type) {
            case TRACK:
                mPresenter =
                        new ShowAllTrackPresenter(
                                this,
                                id,
                                new GetTrackInteractor(
                                        ThreadExecutor.getInstance(),
                                        UIThread.getInstance(),
                                        new TracksRepositoryImpl()),
                                isTablet,
                                title,
                                GtmScreenEventInteractorBuilder.create(this));
                if (isTablet) {
                    cardSize = CARD_TABLET;
                }
                break;
            case SUBCATEGORY:
                mPresenter =
                        new ShowAllSubCategoryPresenter(this,
                                new SubCategoryTrackInteractor(
                                        ThreadExecutor.getInstance(),
                                        UIThread.getInstance(),
                                        new SubCategoryTrackRepositoryImpl()),
                                id,
                                isTablet,
                                title,
                                GtmScreenEventInteractorBuilder.create(this));
                if (isTablet) {
                    cardSize = CARD_TABLET;
                }
                break;
        }

        // The presenter is the click listener, so a tapped card's position goes straight to it.
        // The two-argument constructor keeps the phone card layout even when the grid has six
        // columns.
        mAdapter = new CardViewModelAdapter(this, mPresenter);
        mLayoutManager = new GridLayoutManager(this, cardSize);

        Toolbar toolbar = findViewById(com.npaw.ima.R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // The up arrow only closes this screen; it does not go through the presenter.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // This triggers when the last visible child reaches the end of the data. For
                // example, with 3 visible children starting at position 9 out of 12 items, 3 + 9
                // >= 12 fires. Checking firstVisibleItemPosition >= 0 excludes the -1 reported
                // when nothing is laid out. The event can fire on every scroll while at the
                // bottom, so the presenter's canPaginate check also gates the request.
                if (mIsPaginating) {
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                            firstVisibleItemPosition >= 0) {
                        mPresenter.viewPaginated();
                    }
                }
            }
        });

        // Runs only after the adapter, layout manager and scroll listener are attached, so the
        // first page the presenter delivers has a place to go.
        mPresenter.onCreateView();
        castButtonImpl.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPauseView();
    }

    @Override
    public void update(List<CardViewModel> cards, boolean canPaginate) {
        // The presenter decides, page by page, whether further scrolling may request more.
        mIsPaginating = canPaginate;
        mProgressBar.setVisibility(View.INVISIBLE);
        // Pages are appended rather than replaced, so each page adds to the grid below the earlier
        // ones.
        mAdapter.add(cards);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // Paging is turned off so scrolling cannot request pages while the error dialog is open.
        // The next successful update turns it back on.
        mIsPaginating = false;
        mProgressBar.setVisibility(View.INVISIBLE);
        // This activity is the dialog callback: retry goes back to the presenter, and cancel
        // closes the screen.
        showAlertDialog(
                getResources().getString(R.string.dialog_title_attention),
                getResources().getString(R.string.without_connection_message),
                getResources().getString(R.string.dialog_btn_try_again),
                getResources().getString(R.string.dialog_btn_cancel),
                false,
                this);
    }

    /**
     * Track items and subcategory items open playback through separate VodCurrentPlayingMapper
     * overloads.
     */
    @Override
    public void goToProgram(@NonNull Track track) {
        Navigation.goToVod(this, VodCurrentPlayingMapper.from(track));
    }

    @Override
    public void goToProgramFromSubCategory(SubCategoryTrack subCategoryTrack) {
        Navigation.goToVod(this, VodCurrentPlayingMapper.from(subCategoryTrack));
    }

    @Override
    public void onPositiveClick() {
        mPresenter.onClickTryAgain();
    }

    @Override
    public void onNegativeClick() {
        finish();
    }

}
