/*
 * Reports screen views. Each public send method stores a fixed screen class label and the caller's
 * screen name in fields, then hands this same instance to the inherited executor. When the
 * executor calls run, those fields are copied into a new entity and passed to the repository. The
 * only state is the two fields, so run sends whatever they hold at the moment it executes, and
 * each send method must fill them before it submits.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.screenview;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

public class GtmScreenEventInteractor extends Interactor {

    private GtmScreenEventRepository mRepository;

    /**
     * Set by each send method to its fixed label, for example "Home" for sendScreenEventHome; it
     * is never taken from the caller.
     */
    private String screenClass;

    private String screenName;

    public GtmScreenEventInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, GtmScreenEventRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    @Override
    public void run() {

        // A fresh entity per run, so the repository gets its own object and later field
        // assignments on this interactor do not change what it received.
        final GtmScreenEventEntity gtmScreenEventEntity = new GtmScreenEventEntity();
        gtmScreenEventEntity.screenClass = screenClass;
        gtmScreenEventEntity.screenName = screenName;

        mRepository.sendScreenEvent(gtmScreenEventEntity);
    }

    /**
     * The send methods differ only in the label they assign; a new screen needs another method
     * with the same three steps: label, name, then submit.
     */
    public void sendScreenEventSplash(String screenName) {
        screenClass = "Splash";
        this.screenName = screenName;
        // Submission comes last so run finds both fields already set.
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventHome(String screenName) {
        screenClass = "Home";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventNowOnPhilos(String screenName) {
        screenClass = "Agora no Philos";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventExplore(String screenName) {
        screenClass = "Explore";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventSpecials(String screenName) {
        screenClass = "Especiais";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventCategory(String screenName) {
        screenClass = "Categoria";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventSubCategory(String screenName) {
        screenClass = "Subcategoria";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventMovie(String screenName) {
        screenClass = "Filme";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventPlayer(String screenName) {
        screenClass = "Pagina de Video";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventSearch(String screenName) {
        screenClass = "Busca";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventAccount(String screenName) {
        screenClass = "Minha Conta";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventSubscribe(String screenName) {
        screenClass = "Assine Agora";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventSubscribed(String screenName) {
        screenClass = "Assinatura";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

    public void sendScreenEventKnowPhilos(String screenName) {
        screenClass = "Conheca o Philos";
        this.screenName = screenName;
        mInteractorExecutor.run(this);
    }

}
