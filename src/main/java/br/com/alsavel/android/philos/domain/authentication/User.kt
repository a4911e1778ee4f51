package br.com.alsavel.android.philos.domain.authentication

import java.util.Date

/**
 * Class that represents the user logged to glb.
 */
data class User(
    val name: String,
    val photoURL: String,
    val email: String,
    val gender: String,
    val phone: Phone?,
    val birthdate: Date?,
    val tokenGlbid: String,
    val globoID: String
)
