package br.com.alsavel.android.philos.domain.authentication

import java.io.IOException
import java.text.ParseException

/**
 * Remote lookup of a user's providers by token; Auth turns both declared exceptions into callback
 * failures.
 */
interface GsatMultiService {

    @Throws(IOException::class, ParseException::class)
    fun getProviders(glbId: String): List<Provider>
}
