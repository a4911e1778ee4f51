/*
 * Returns true as soon as any product in any provider's pack has an id equal to the channel id.
 * Empty lists, or no match, give false.
 */
package br.com.alsavel.android.philos.player.domain.player.canplay

import br.com.alsavel.android.philos.domain.authentication.Provider

class VerifyIsMediaInAccountPackage {
    companion object {
        fun with(channelID: Int, providers: List<Provider>) : Boolean {
            providers.forEach { provider ->
                provider.pack.forEach { product ->
                    if (product.id == channelID) return true
                }
            }
            return false
        }
    }
}
