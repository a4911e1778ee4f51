package br.com.alsavel.android.auth.domain.authentication.sso.check;

import br.com.alsavel.android.auth.data.AuthApi;
import br.com.alsavel.android.auth.data.sso.CheckSSOCallback;

/**
 * Asks the auth server whether this device already has a single sign-on session, and for whom.
 */
public class CheckSSOUseCase {

    private final AuthApi api;
    private final String clientId;
    private final String duid;

    public CheckSSOUseCase(AuthApi api, String clientId, String duid) {
        this.api = api;
        this.clientId = clientId;
        this.duid = duid;
    }

    public void execute(CheckSSOCallback callback) {
        api.checkSSO(clientId, duid).enqueue(new AuthApi.Answer<>(callback::onCheckSuccess, callback::onCheckFailure));
    }
}
