package br.com.alsavel.android.philos.domain.authentication

/**
 * Declared by ProviderDB.get and passed on unchanged by Auth.getAccount.
 */
class EmptyProviderException: Exception()
