/*
 * Builds an AccountViewModel from session user data.
 */
package br.com.alsavel.android.philos.ui.account

import tv.com.selvoro.sessioncontroller.domain.UserDataModel

class AccountViewModelMapper {
    companion object {
        /**
         * Safe calls turn a null user, profile or authorizer into null fields instead of an
         * exception. The authorizer's white image becomes authorizerURL.
         */
        fun from(user: UserDataModel?): AccountViewModel {

            val userImage = user?.profile?.userImage
            val username = user?.profile?.username
            val whiteImageUrl = user?.authorizer?.whiteImageUrl
            val email = user?.profile?.userEmail

            return AccountViewModel(userImage, username, whiteImageUrl, email)
        }
    }
}
