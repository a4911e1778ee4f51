/*
 * Converts domain specials to view models one for one, copying name and image in input order so
 * the same index works in either list. An empty input gives an empty list, and a null input throws
 * from the for-each.
 */
package br.com.alsavel.android.philos.ui.specials;

import br.com.alsavel.android.philos.domain.specials.entity.Specials;

import java.util.ArrayList;
import java.util.List;

public class SpecialsViewModelMapper {

    public static List<SpecialsViewModel> from(List<Specials> specialsEntity) {
        List<SpecialsViewModel> list = new ArrayList<>();
        for (Specials s : specialsEntity) {
            SpecialsViewModel specialsViewModel = new SpecialsViewModel();
            specialsViewModel.specialsName = s.getName();
            specialsViewModel.img = s.getImg();
            list.add(specialsViewModel);
        }

        return list;
    }
}
