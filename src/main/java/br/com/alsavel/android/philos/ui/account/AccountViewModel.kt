/*
 * Holds the nullable account details passed to the account layouts.
 */
package br.com.alsavel.android.philos.ui.account

class AccountViewModel(
        val avatarURL: String?,
        val profileName: String?,
        val authorizerURL: String?,
        val profileEmail: String?
)
