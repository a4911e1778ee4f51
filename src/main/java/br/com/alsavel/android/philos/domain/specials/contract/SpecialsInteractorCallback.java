/*
 * Result contract for loading specials: the list on success, or the error.
 */
package br.com.alsavel.android.philos.domain.specials.contract;

import br.com.alsavel.android.philos.domain.specials.entity.Specials;

import java.util.List;

public interface SpecialsInteractorCallback {
    void onSuccess(List<Specials> list);

    void onFailure(Throwable throwable);
}
