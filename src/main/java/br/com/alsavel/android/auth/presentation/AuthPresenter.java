/*
 * Turns auth-screen actions into navigation calls and account persistence, and reports results to
 * the listener held by the Auth singleton. Login and profile actions go to AuthNavigator together
 * with the stored clientId and duid. Token login and the SSO check fetch an account
 * asynchronously, save it through AccountUseCase, then notify the listener. The saved account is
 * the shared state that edit, change, get-account and isAuthenticated read back, and a
 * NotAuthenticatedError from accountUseCase.get() is either passed to the listener or turned into
 * false.
 */
package br.com.alsavel.android.auth.presentation;

import br.com.alsavel.android.auth.data.account.entity.Account;
import br.com.alsavel.android.auth.data.sso.CheckSSOCallback;
import br.com.alsavel.android.auth.domain.authentication.sso.check.CheckSSOUseCase;
import br.com.alsavel.android.auth.domain.authentication.sso.logout.LogoutSSOUseCase;
import br.com.alsavel.android.auth.domain.error.IOError;
import br.com.alsavel.android.auth.domain.error.NotAuthenticatedError;
import br.com.alsavel.android.auth.domain.error.SSOCheckFailure;
import br.com.alsavel.android.auth.domain.persistence.AccountUseCase;
import br.com.alsavel.android.auth.domain.webview.getaccount.GetAccountCallback;
import br.com.alsavel.android.auth.domain.webview.getaccount.GetAccountUseCase;

class AuthPresenter {

	private final String clientId;
	private final String duid;

	private final AccountUseCase accountUseCase;
	private final CheckSSOUseCase checkSSO;
	private final LogoutSSOUseCase logoutSSO;
	private final GetAccountUseCase getAccount;
	private final AuthNavigator navigator;

	AuthPresenter(String clientId, String duid, AccountUseCase accountUseCase, CheckSSOUseCase checkSSO,
		LogoutSSOUseCase logoutSSO, AuthNavigator navigator, GetAccountUseCase getAccount) {
		this.navigator = navigator;
		this.clientId = clientId;
		this.duid = duid;

		this.accountUseCase = accountUseCase;
		this.checkSSO = checkSSO;
		this.logoutSSO = logoutSSO;
		this.getAccount = getAccount;
	}

	void onLogin(boolean sso) {
		navigator.goToLogin(clientId, duid, sso);
	}

	/**
	 * The account is saved before the listener hears of it, so a listener that immediately calls
	 * onGetAccount or isAuthenticated sees it. A failure reaches the listener as an IOError
	 * carrying only the original message.
	 */
	public void onLogin(String token) {
		getAccount.execute(token, new GetAccountCallback() {
			@Override public void onSuccess(Account account) {
				AuthListener listener = Auth.getInstance().getListener();
				accountUseCase.save(account);
				if (listener != null) {
					listener.onSuccess(account);
				}
			}

			@Override public void onFailure(Throwable e) {
				AuthListener listener = Auth.getInstance().getListener();
				if (listener != null) {
					listener.onError(new IOError(e.getMessage()));
				}
			}
		});
	}

	/**
	 * Needs a stored account with a user profile. When no account is stored, the
	 * NotAuthenticatedError goes to the listener and no navigation happens.
	 */
	void onEditProfile() {
		try {
			Account account = accountUseCase.get();
			navigator.goToEdit(clientId, account.accessToken, account.user.profile.id);
		}
		catch (NotAuthenticatedError e) {
			Auth.getInstance().getListener().onError(e);
		}
	}

	void onChangeProfile() {
		try {
			navigator.goToChange(clientId, accountUseCase.get().accessToken);
		}
		catch (NotAuthenticatedError e) {
			Auth.getInstance().getListener().onError(e);
		}
	}

	/**
	 * Clears the locally stored account first and then ends the SSO session. Neither step reports
	 * anything to the listener.
	 */
	void onLogout() {
		accountUseCase.delete();
		logoutSSO.execute();
	}

	/**
	 * Success stores the account before notifying, as token login does. A failure is rewrapped as
	 * SSOCheckFailure, which keeps only the message text.
	 */
	void onCheckSSO() {
		checkSSO.execute(new CheckSSOCallback() {
			@Override public void onCheckSuccess(Account account) {
				accountUseCase.save(account);
				Auth.getInstance().getListener().onSuccess(account);
			}

			@Override public void onCheckFailure(Throwable e) {
				Auth.getInstance().getListener().onError(new SSOCheckFailure(e.getMessage()));
			}
		});
	}

	void onNewUser(Account account) {
		accountUseCase.save(account);
	}

	void onGetAccount() {
		try {
			Auth.getInstance().getListener().onSuccess(accountUseCase.get());
		}
		catch (NotAuthenticatedError e) {
			Auth.getInstance().getListener().onError(e);
		}
	}

	/**
	 * Returns true only when get() returns a non-null account. Both a null result and a
	 * NotAuthenticatedError give false.
	 */
	boolean isAuthenticated() {
		try {
			return accountUseCase.get() != null;
		}
		catch (NotAuthenticatedError e) {
			return false;
		}
	}
}
