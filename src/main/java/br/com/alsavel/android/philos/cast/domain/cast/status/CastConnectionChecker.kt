/*
 * Returns, synchronously, whether the CastDevice currently has a connected session, as the result
 * of execute().
 */
package br.com.alsavel.android.philos.cast.domain.cast.status

import br.com.alsavel.android.philos.cast.domain.cast.CastDevice
import br.com.alsavel.android.philos.domain.UseCase

class CastConnectionChecker(
    private val castDevice: CastDevice
) : UseCase<Boolean>() {
    override fun execute(): Boolean =
        castDevice.isSessionConnected()
}
