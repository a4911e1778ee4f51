/*
 * Declares the specials data source; both methods return nothing, so any result reaches the caller
 * only through the passed callback.
 */
package br.com.alsavel.android.philos.domain.specials

import br.com.alsavel.android.philos.domain.specials.contract.SpecialsContentCallback
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsInteractorCallback

interface SpecialsRepository {

    fun getSpecials(callback: SpecialsInteractorCallback)

    fun getSpecialsContent(callback: SpecialsContentCallback, id: Int)

}
