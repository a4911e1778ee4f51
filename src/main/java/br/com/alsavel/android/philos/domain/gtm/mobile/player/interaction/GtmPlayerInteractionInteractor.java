/*
 * Builds and records a watch-video click event for the player. sendClickEventConsumoScreen derives
 * the screen and event labels from the catalog, stores them with the caller's values in fields and
 * hands this object to the executor; run then assembles a media entity and an interaction entity
 * from those fields and passes them to the repository. Nothing is reported back to the caller.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.GtmPlayerMediaEntity;

public class GtmPlayerInteractionInteractor extends Interactor {

    /**
     * Used as both the event action and the event label.
     */
    private static final String WATCH_VIDEO = "ver";
    private static final String MINIMIZE = "minimizar";

    private String mScreenClass;
    private String mScreenName;
    private String mEventName;
    private String mEventCategory;
    private String mEventAction;
    private String mEventLabel;
    private String mSearchResults;
    private String mEpisode;
    private String mProgram;
    private String mCatalog;
    private String mCategory;
    private String mLength;
    private String mHoraInicio;
    private String mHoraFim;
    private boolean mIsOpen;
    private GtmPlayerInteractionRepository mRepository;
    private GtmPlayerMediaEntity mPlayerMediaEntity;

    public GtmPlayerInteractionInteractor(InteractorExecutor interactorExecutor, MainThread mainThread,
                                          GtmPlayerInteractionRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    /**
     * catalog must be non-null, as equalsIgnoreCase is called on it. The "grade" test ignores
     * case: "GRADE" yields screen class "Agora no Philos", event name "home_assistir_agora" and
     * category "engajamento filme"; any other value, such as "filmes", yields "Pagina de Video",
     * "pagina_de_video" and "pagina de video".
     */
    public void sendClickEventConsumoScreen(String screenName, String episode, String program, String category,
                                            String catalog, boolean open, String length, String horaInicio,
                                            String horaFim) {

        mScreenClass = catalog.equalsIgnoreCase("grade") ? "Agora no Philos" : "Pagina de Video";
        mEventName = catalog.equalsIgnoreCase("grade") ? "home_assistir_agora" : "pagina_de_video";
        mEventCategory = catalog.equalsIgnoreCase("grade") ? "engajamento filme" : "pagina de video";
        mEventAction = WATCH_VIDEO;
        mEventLabel = WATCH_VIDEO;
        mSearchResults = "";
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

        // episodeId, programId and quality go out empty and autoPlay is always true, whatever the
        // caller passed.
        GtmPlayerMediaEntity mediaEntity = new GtmPlayerMediaEntity(mEpisode, "", mProgram, "", mCatalog,
                mCategory, mLength, mHoraInicio, mHoraFim, "", true, mIsOpen);

        GtmPlayerInteractionEntity interactionEntity = new GtmPlayerInteractionEntity(mScreenName, mScreenClass,
                mEventName, mEventCategory, mEventAction, mEventLabel, mSearchResults, mediaEntity);

        mRepository.setPlayerInteraction(interactionEntity);
    }
}
