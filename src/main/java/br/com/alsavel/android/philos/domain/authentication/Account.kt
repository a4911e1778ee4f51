/*
 * Bundles a user with their providers; the latest provider has the newest associationDate, or null
 * when the list is empty.
 */
package br.com.alsavel.android.philos.domain.authentication

data class Account(val user: User, val providers: List<Provider>) {

    fun getLatestAssociatedProvider(): Provider? {
        return providers.sortedByDescending { it.associationDate }.firstOrNull()
    }
}
