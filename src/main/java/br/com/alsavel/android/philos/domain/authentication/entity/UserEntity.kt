/*
 * Mutable user data holder; every field is nullable and starts as null, so readers must handle
 * missing values.
 */
package br.com.alsavel.android.philos.domain.authentication.entity

class UserEntity {
    var name: String? = null
    var email: String? = null
    var ueid: String? = null
    var uid: String? = null
    var profile: ProfileEntity? = null
    var gID: GloboIdEntity? = null
    var tokenGlbid: String? = null
    var globoID: String? = null
}
