package br.com.alsavel.android.philos.domain.authentication

/**
 * Local provider store; Auth always cleans before save and reads it in getAccount.
 */
interface ProviderDB {

    fun clean()
    fun save(providers: List<Provider>)
    @Throws(EmptyProviderException::class)
    fun get(): List<Provider>
}
