/*
 * Reports user interactions: search, help, login, signup and logout. Each send method fills the
 * event fields with a fixed mix of constants and caller values, then submits this instance to the
 * inherited executor, whose run copies the fields into a new entity for the repository. Fields
 * persist between calls, so methods without search results reset mSearchResults to an empty
 * string. The first-login date is the exception: only sendClickEventLogin sets it, and it stays in
 * its field for every later event this instance sends.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction;

import br.com.alsavel.android.philos.domain.authentication.login.FirstLoginRepository;
import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GtmUserInteractionInteractor extends Interactor {

    private GtmUserInteractionRepository mRepository;
    private FirstLoginRepository mFirstLoginRepository;
    /**
     * Screen class labels; their lowercase forms also serve as event categories, so MY_ACCOUNT
     * yields the category "minha conta".
     */
    private static final String MY_ACCOUNT = "Minha Conta";
    private static final String SEARCH = "Busca";
    /**
     * Values for event name, action and label; logout uses SIGN_OUT as its name and LEAVE as both
     * action and label.
     */
    private static final String SIGN_IN = "login";
    private static final String SIGN_UP = "assine";
    private static final String SIGN_OUT = "logout";
    private static final String DID_SEARCH = "realizou busca";
    private static final String HELP = "ajuda";
    private static final String LEAVE = "sair";

    private String mScreenClass;
    private String mScreenName;
    private String mEventName;
    private String mEventCategory;
    private String mEventAction;
    private String mEventLabel;
    private String mSearchResults;
    /**
     * Sent unchanged until a first login is seen; after that it holds the formatted date, and this
     * class never resets it.
     */
    private String mFirstLoginDate = "not set";

    public GtmUserInteractionInteractor(InteractorExecutor interactorExecutor,
                                        MainThread mainThread,
                                        GtmUserInteractionRepository repository,
                                        FirstLoginRepository firstLoginRepository) {
        super(interactorExecutor, mainThread);
        mRepository = repository;
        mFirstLoginRepository = firstLoginRepository;
    }

    /**
     * eventAction doubles as the label, so both report the same value; searchResults is passed
     * through as given.
     */
    public void sendClickEventSearchResult(String screen_name, String eventAction, String searchResults) {
        this.mScreenClass = SEARCH;
        this.mScreenName = screen_name;
        this.mEventCategory = SEARCH.toLowerCase();
        this.mEventName = "resultado_busca";
        this.mEventAction = eventAction;
        this.mEventLabel = eventAction;
        this.mSearchResults = searchResults;
        mInteractorExecutor.run(this);
    }

    /**
     * Used when a search is submitted: action and label are fixed to DID_SEARCH instead of coming
     * from the caller.
     */
    public void sendClickEventSearchAction(String screen_name, String searchResults) {
        this.mScreenClass = SEARCH;
        this.mScreenName = screen_name;
        this.mEventCategory = SEARCH.toLowerCase();
        this.mEventName = "barra_busca";
        this.mEventAction = DID_SEARCH;
        this.mEventLabel = DID_SEARCH;
        this.mSearchResults = searchResults;
        mInteractorExecutor.run(this);
    }

    public void sendClickEventAccountHelp(String screen_name) {
        this.mScreenClass = MY_ACCOUNT;
        this.mScreenName = screen_name;
        this.mEventCategory = MY_ACCOUNT.toLowerCase();
        mEventName = HELP;
        mEventAction = HELP;
        mEventLabel = HELP;
        // Cleared so that searchResults left over from an earlier search event on this instance is
        // not sent with this one.
        mSearchResults = "";
        mInteractorExecutor.run(this);
    }

    public void sendClickEventLogin(String screen_class, String screen_name) {
        this.mScreenClass = screen_class;
        this.mScreenName = screen_name;
        this.mEventCategory = MY_ACCOUNT.toLowerCase();
        mEventName = SIGN_IN;
        mEventAction = SIGN_IN;
        mEventLabel = SIGN_IN;
        mSearchResults = "";
        // The repository flag is cleared right after the date is recorded, so later logins skip
        // this block and keep the date already held in mFirstLoginDate.
        if (mFirstLoginRepository.isFirstLogin()) {
            mFirstLoginDate = firstLoginDate();
            mFirstLoginRepository.setFirstLogin(false);
        }
        mInteractorExecutor.run(this);
    }

    public void sendClickEventSignup(String screen_class, String screen_name) {
        this.mScreenClass = screen_class;
        this.mScreenName = screen_name;
        mEventCategory = SIGN_UP;
        mEventName = SIGN_UP;
        mEventAction = "experimente gratis";
        // Signup uses SIGN_UP as both category and name, while its label is the lowercase account
        // class.
        mEventLabel = MY_ACCOUNT.toLowerCase();
        mSearchResults = "";
        mInteractorExecutor.run(this);
    }

    public void sendClickEventLogout(String screen_name) {
        this.mScreenClass = MY_ACCOUNT;
        this.mScreenName = screen_name;
        this.mEventCategory = MY_ACCOUNT.toLowerCase();
        mEventName = SIGN_OUT;
        mEventAction = LEAVE;
        mEventLabel = LEAVE;
        mSearchResults = "";
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        final GtmUserInteractionEntity gtmUserInteractionEntity = new GtmUserInteractionEntity();
        gtmUserInteractionEntity.screenClass = mScreenClass;
        gtmUserInteractionEntity.screenName = mScreenName;
        gtmUserInteractionEntity.eventName = mEventName;
        gtmUserInteractionEntity.eventCategory = mEventCategory;
        gtmUserInteractionEntity.eventAction = mEventAction;
        gtmUserInteractionEntity.eventLabel = mEventLabel;
        gtmUserInteractionEntity.searchResults = mSearchResults;
        // Every event carries mFirstLoginDate, so events sent by this instance before a first
        // login report "not set".
        gtmUserInteractionEntity.loginFirstDate = mFirstLoginDate;
        mRepository.setUserInteraction(gtmUserInteractionEntity);
    }

    public String firstLoginDate() {
        // The pattern gives a four-digit year, then a two-digit month and a two-digit day
        // separated by slashes; Locale.ENGLISH keeps ASCII digits whatever the device locale is,
        // and Calendar.getInstance uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        return dateFormat.format(Calendar.getInstance().getTime());
    }
}
