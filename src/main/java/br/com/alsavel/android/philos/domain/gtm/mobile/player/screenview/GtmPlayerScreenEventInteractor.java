/*
 * Records a player screen-view event. sendScreenEventPlayer picks the screen class from the
 * catalog, stores it with the caller's values in fields and hands this object to the executor; run
 * then builds the media and screen-event entities from those fields and passes them to the
 * repository, with no result returned to the caller.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.GtmPlayerMediaEntity;

public class GtmPlayerScreenEventInteractor extends Interactor {

    private String mScreenClass;
    private String mScreenName;
    private String mEpisode;
    private String mProgram;
    private String mCatalog;
    private String mCategory;
    private String mLength;
    private String mHoraInicio;
    private String mHoraFim;
    private boolean mIsOpen;
    private GtmPlayerScreenEventRepository mRepository;
    private GtmPlayerMediaEntity mPlayerMediaEntity;

    public GtmPlayerScreenEventInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, GtmPlayerScreenEventRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    /**
     * catalog must be non-null. A case-insensitive match on "grade" (e.g. "Grade") gives screen
     * class "Agora no Philos"; any other catalog gives "Pagina de Video".
     */
    public void sendScreenEventPlayer(String screenName, String episode, String program, String category,
                                      String catalog, boolean open, String length, String horaInicio,
                                      String horaFim) {

        mScreenClass = catalog.equalsIgnoreCase("grade") ? "Agora no Philos" : "Pagina de Video";
        mScreenName = screenName;
        mEpisode = episode;
        mProgram = program;
        mCategory = category;
        mCatalog = catalog;
        mIsOpen = open;
        mLength = length;
        mHoraInicio = horaInicio;
        mHoraFim = horaFim;

        this.mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        // Same media layout as the interaction event: episodeId, programId and quality empty,
        // autoPlay fixed to true.
        GtmPlayerMediaEntity mediaEntity = new GtmPlayerMediaEntity(mEpisode, "", mProgram, "", mCatalog,
                mCategory, mLength, mHoraInicio, mHoraFim, "", true, mIsOpen);

        GtmPlayerScreenEventEntity gtmPlayerScreenEventEntity = new GtmPlayerScreenEventEntity(mScreenName, mScreenClass, mediaEntity);

        mRepository.setPlayerScreenEvent(gtmPlayerScreenEventEntity);
    }
}
