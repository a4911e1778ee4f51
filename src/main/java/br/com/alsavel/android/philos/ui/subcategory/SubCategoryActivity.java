/*
 * Shows the subcategories of one category whose id and name arrive as intent extras. onCreate
 * wires the views, builds the presenter with its interactors, sets up the cast button and a
 * toolbar titled with the category name, and then asks the presenter to load. Results return
 * through SubCategoryView: addTracks hides the loader and adds one fragment per subcategory.
 * showError swaps the content for a try-again control whose click restores the loading state and
 * retries.
 */
package br.com.alsavel.android.philos.ui.subcategory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.categories.SubCategoryBuilder;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.builders.tracks.SubCategoryTrackBuilder;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory;
import br.com.alsavel.android.philos.ui.base.BaseActivity;
import br.com.alsavel.android.philos.ui.cast.button.CastButtonImpl;
import br.com.alsavel.android.philos.ui.tracks.subcategory.SubCategoryTrackFragment;

import java.util.List;

public class SubCategoryActivity extends BaseActivity implements SubCategoryView {

    public static String CATEGORY_ID = "CategoryId";
    public static String CATEGORY_NAME = "CategoryName";
    private SubCategoryPresenter mPresenter;
    private View tryAgain;
    private ProgressBar loading;
    private ViewGroup baseContent, tryAgainContent;
    private MediaRouteButton chromeCastButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subcategory);

        // The intent must carry extras, because getExtras returns null when there are none and the
        // next line would then throw.
        Bundle bundle = getIntent().getExtras();
        // A missing id reads as 0, and a missing name leaves the toolbar title null.
        Integer mId = bundle.getInt(CATEGORY_ID, 0);
        String mCategoryName = bundle.getString(CATEGORY_NAME);

        tryAgain = findViewById(R.id.track_try_again);
        baseContent = findViewById(R.id.base_content);
        tryAgainContent = findViewById(R.id.include_track_try_again_content);
        loading = findViewById(R.id.loading);

        mPresenter = new SubCategoryPresenter(this, SubCategoryBuilder.create(this),
            SubCategoryTrackBuilder.create(this), GtmScreenEventInteractorBuilder.create(this), mId,
            mCategoryName);

        // A retry brings back the content and loader and hides the button. The try-again container
        // stays visible until addTracks hides it.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                baseContent.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                tryAgain.setVisibility(View.INVISIBLE);
                tryAgainContent.setVisibility(View.VISIBLE);
                mPresenter.onClickTryAgain();
            }
        });

        chromeCastButton = findViewById(R.id.castButton);
        // The cast helper's onCreate is deferred until after the presenter starts loading.
        CastButtonImpl cast = new CastButtonImpl(this, chromeCastButton);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mCategoryName);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The load starts only after the views and listeners are wired, so callbacks find them
        // ready.
        mPresenter.onCreateView();
        cast.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume lets the presenter deliver results again and send a screen event.
        mPresenter.onResume();
    }

    @Override
    public void addTracks(@NonNull List<SubCategory> tracks, boolean hasNext) {

        loading.setVisibility(View.INVISIBLE);
        tryAgainContent.setVisibility(View.INVISIBLE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Fragments are added to base_content in list order, and each call adds more without
        // removing earlier ones.
        for (SubCategory track : tracks) {
            fragmentTransaction.add(R.id.base_content, SubCategoryTrackFragment.newInstance(track));
        }

        // commitAllowingStateLoss lets the commit run even when a result arrives after the
        // activity's state was saved; the trade-off is that the transaction may be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void showError() {
        // Hides the content and loader and shows the try-again button together with its container.
        baseContent.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.INVISIBLE);
        tryAgain.setVisibility(View.VISIBLE);
        tryAgainContent.setVisibility(View.VISIBLE);
    }
}
