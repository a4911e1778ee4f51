/*
 * Token response whose glbId feeds the account lookup; status defaults to 0.
 */
package br.com.alsavel.android.philos.domain.authentication.entity

data class TokenAuthEntity(
    val glbId: String,
    val responseStatusCode: Int = 0
)
