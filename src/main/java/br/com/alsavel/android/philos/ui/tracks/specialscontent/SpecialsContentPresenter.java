/*
 * Presenter for the specials screen. It fetches a special's contents by id through the interactor,
 * keeps the received entities in order and turns them into card models for the view. It is both
 * the interactor's callback and the card click listener. While isPaused is set, results and clicks
 * are dropped. onCreateView must be called first to start the load.
 */
package br.com.alsavel.android.philos.ui.tracks.specialscontent;

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsContentCallback;
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;
import br.com.alsavel.android.philos.domain.specials.interactor.SpecialsContentInteractor;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelClickListener;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelMapper;

import java.util.ArrayList;
import java.util.List;

public class SpecialsContentPresenter implements SpecialsContentCallback, CardViewModelClickListener {

    private static final String TAG = "DSpecials Content Presenter";
    private final SpecialsContentInteractor getInteractor;
    private SpecialsContentView mView;
    private boolean isPaused = false;
    private boolean mIsLoading = false;
    /**
     * Entities in the order they were received. A card's adapter position indexes into this list,
     * so the list must stay in the same order as the cards shown.
     */
    private ArrayList<SpecialsContent> mSpecialsContentEntities = new ArrayList<>();
    private int id;
    private GtmScreenEventInteractor mGtmScreenEventInteractor;
    private String mSpecialName;

    public SpecialsContentPresenter(final SpecialsContentView view, final SpecialsContentInteractor getInteractor
                    , final int id, final GtmScreenEventInteractor mGtmScreenEventInteractor, String specialName) {
        this.mView = view;
        this.getInteractor = getInteractor;
        this.id = id;
        this.mGtmScreenEventInteractor = mGtmScreenEventInteractor;
        this.mSpecialName = specialName;
    }


    public void onCreateView() {
        mView.showLoad();
        mIsLoading = true;
        // The result comes back to this presenter through onSuccess or onFailure.
        getInteractor.getSpecialsContent(this, id);
    }

    public void onResume() {
        isPaused = false;
        // Each time the screen resumes, the spinner is hidden and a screen event is sent with the
        // special's name.
        mView.removeLoad();
        mGtmScreenEventInteractor.sendScreenEventSpecials(mSpecialName);
    }

    public void onViewPaused() {
        isPaused = true;
    }

    @Override
    public void onSuccess(List<SpecialsContent> specialsContentList) {
        // A result that arrives while paused is thrown away, not stored for later.
        if(isPaused){
            return;
        }

        mIsLoading = false;
        // Entities are appended before the view is updated, so any card shown already has its
        // entity when it is clicked.
        mSpecialsContentEntities.addAll(specialsContentList);
        mView.addSpecialsContent(CardViewModelMapper.fromSpecialsContent(specialsContentList));
    }

    @Override
    public void onFailure(Throwable throwable) {
        if(isPaused){
            return;
        }
        mView.showError();
    }

    @Override
    public void onClickCard(int cardPositionInRecyclerView) {

        if(isPaused){
            return;
        }

        // For example, a card at position 2 maps to the third entity received.
        SpecialsContent specialsContent = mSpecialsContentEntities.get(cardPositionInRecyclerView);

        mView.goToProgram(specialsContent);
    }

    public void onClickTryAgain() {
        // The same request is repeated; its result goes through onSuccess or onFailure as before.
        mView.showLoad();
        getInteractor.getSpecialsContent(this, id);
    }

}
