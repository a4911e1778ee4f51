/*
 * Converts each of four domain entity lists into CardViewModel lists, producing one card per
 * entity in input order. An empty input yields an empty list, and a null input throws
 * NullPointerException in the for-each loop. Only the Track mapping fills imgBlur and copies
 * isOpen as-is. The other three mappings derive isOpen by negating isBlocked and leave imgBlur
 * null.
 */
package br.com.alsavel.android.philos.ui.tracks.card;

import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.search.search.Search;
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;

import java.util.ArrayList;
import java.util.List;

public class CardViewModelMapper {

    public static List<CardViewModel> from(List<Track> trackUseCaseModels) {
        List<CardViewModel> cardViewModels = new ArrayList<>();
        CardViewModel cardViewModel;

        // A new card is created on every pass, so the reused variable never makes two list entries
        // share one object.
        for (Track track : trackUseCaseModels) {
            cardViewModel = new CardViewModel();
            cardViewModel.imageCard = track.getImgCard();
            cardViewModel.name = track.getName();
            cardViewModel.isOpen = track.isOpen();
            cardViewModel.imgBlur = track.getImgBlur();
            cardViewModels.add(cardViewModel);
        }

        return cardViewModels;
    }

    public static List<CardViewModel> fromSearchEntity(List<Search> searches) {
        List<CardViewModel> cardViewModels = new ArrayList<>();

        for (Search search : searches) {
            CardViewModel cardViewModel = new CardViewModel();
            cardViewModel.name = search.getTitle();
            // Search results carry a blocked flag, so a blocked result becomes a card with isOpen
            // false; the card name comes from the title.
            cardViewModel.isOpen = !search.isBlocked();
            cardViewModel.imageCard = search.getImageUrl();
            cardViewModels.add(cardViewModel);
        }

        return cardViewModels;
    }

    public static List<CardViewModel> fromSubCategoryTrackEntity(List<SubCategoryTrack> subCategoryTracks) {
        List<CardViewModel> cardViewModels = new ArrayList<>();

        CardViewModel cardViewModel;
        for (SubCategoryTrack subCategoryTrack : subCategoryTracks) {
            cardViewModel = new CardViewModel();
            cardViewModel.name = subCategoryTrack.getName();
            // A subcategory track marked blocked maps to a closed card, as search results do.
            cardViewModel.isOpen = !subCategoryTrack.isBlocked();
            cardViewModel.imageCard = subCategoryTrack.getImgUrl();
            cardViewModels.add(cardViewModel);
        }

        return cardViewModels;
    }

    public static List<CardViewModel> fromSpecialsContent(List<SpecialsContent> entities) {
        List<CardViewModel> cardViewModels = new ArrayList<>();

        for (SpecialsContent entity : entities) {
            CardViewModel cardViewModel = new CardViewModel();
            cardViewModel.imageCard = entity.getImg();
            cardViewModel.name = entity.getName();
            // Special content has no blur image, so imgBlur stays null.
            cardViewModel.isOpen = !entity.isBlocked();
            cardViewModels.add(cardViewModel);
        }

        return cardViewModels;
    }
}
