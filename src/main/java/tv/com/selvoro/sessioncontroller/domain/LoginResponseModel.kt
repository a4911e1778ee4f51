/*
 * The login call's answer body: only glbId, typed nullable so an answer without it is accepted.
 */
package tv.com.selvoro.sessioncontroller.domain

class LoginResponseModel(val glbId: String?)
