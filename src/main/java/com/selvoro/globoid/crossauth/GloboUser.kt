/*
 * Profile of a user; birthday, gender and photo may be absent.
 */
package com.selvoro.globoid.crossauth

data class GloboUser(
    val name: String,
    val email: String,
    val globoId: String,
    val glbID: String,
    val birthday: String?,
    val gender: String?,
    val photoURL: String?
)
