/*
 * Turns a session token obtained elsewhere into an AccountEntity by asking the cross-auth user
 * service for the matching user. The service is built once from the context at construction and
 * reused for every call, and the result goes out through GetAccountByUserTokenCallback.
 */
package br.com.alsavel.android.philos.tv.data.deviceauthentication

import android.content.Context
import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity
import br.com.alsavel.android.philos.domain.authentication.entity.ProfileEntity
import br.com.alsavel.android.philos.domain.authentication.entity.UserEntity
import br.com.alsavel.android.philos.domain.authentication.getaccountbytoken.GetAccountByUserTokenCallback
import br.com.alsavel.android.philos.domain.authentication.getaccountbytoken.GetAccountByUserTokenRepository
import com.selvoro.globoid.crossauth.CrossAuthService

/**
 * The account of the GloboID session (glbId) a device got through cross-auth.
 */
class UserTokenAccountRepository(context: Context) : GetAccountByUserTokenRepository {

    private val service = CrossAuthService.Builder.withContext(context)

    override fun login(token: String, callback: GetAccountByUserTokenCallback) {
        // The lambda's second argument is ignored, so any failure shows up only as a null user,
        // which becomes onUserTokenFailure.
        service.userService.getUser(token) { globoUser, _ ->
            globoUser?.let {
                callback.onUserTokenSuccess(AccountEntity().apply {
                    // The user's glbID serves as both the account's accessToken and
                    // user.tokenGlbid. Unlike the session-controller mapping, no ueid, peid or
                    // authorizer is set here.
                    accessToken = it.glbID
                    user = UserEntity().apply {
                        name = it.name
                        email = it.email
                        globoID = it.globoId
                        tokenGlbid = it.glbID
                        profile = ProfileEntity().apply {
                            id = it.globoId
                            name = it.name
                            email = it.email
                            avatarUrl = it.photoURL
                        }
                    }
                })
            } ?: callback.onUserTokenFailure()
        }
    }
}
