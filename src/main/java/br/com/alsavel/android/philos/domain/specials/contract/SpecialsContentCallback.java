/*
 * Result contract for loading special content: the list on success, or the error.
 */
package br.com.alsavel.android.philos.domain.specials.contract;

import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;

import java.util.List;

public interface SpecialsContentCallback {
    void onSuccess(List<SpecialsContent> list);

    void onFailure(Throwable throwable);
}
