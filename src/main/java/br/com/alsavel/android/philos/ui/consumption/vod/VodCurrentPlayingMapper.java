/*
 * Builds a VodCurrentPlaying from each source a video can be opened from: tracks, subcategory
 * tracks, search results and specials. Every overload copies the video id, uses the thumbnail as
 * the tapume image and sets the blocked flag. None of them sets durationInMin, so it stays 0.
 */
package br.com.alsavel.android.philos.ui.consumption.vod;

import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.search.search.Search;
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;

public class VodCurrentPlayingMapper {

    public static VodCurrentPlaying from(Track trackItem) {
        VodCurrentPlaying item = new VodCurrentPlaying();
        // Track exposes openness instead of a blocked flag, so blocked is its negation; this
        // overload alone also fills imgBlur.
        item.isBlocked = !trackItem.isOpen();
        item.idGloboVideos = trackItem.getIdGloboVideo();
        item.tapumeImg = trackItem.getImgThumb();
        item.imgBlur = trackItem.getImgBlur();
        return item;
    }

    public static VodCurrentPlaying from(SubCategoryTrack subCategoryTrack) {
        VodCurrentPlaying item = new VodCurrentPlaying();
        item.isBlocked = subCategoryTrack.isBlocked();
        item.idGloboVideos = subCategoryTrack.getIdGloboVideo();
        item.tapumeImg = subCategoryTrack.getThumbUrl();
        // imgBlur stays null here, as in the search and specials overloads, so the tablet blurred
        // background is skipped for these items.
        return item;
    }

    public static VodCurrentPlaying from(Search search) {
        VodCurrentPlaying item = new VodCurrentPlaying();
        item.isBlocked = search.isBlocked();
        item.idGloboVideos = search.getIdGloboVideo();
        item.tapumeImg = search.getThumbImageUrl();
        return item;
    }

    public static VodCurrentPlaying from(SpecialsContent specialsContent) {
        VodCurrentPlaying item = new VodCurrentPlaying();
        item.isBlocked = specialsContent.isBlocked();
        item.idGloboVideos = specialsContent.getIdGloboVideo();
        item.tapumeImg = specialsContent.getThumbImgUrl();
        return item;
    }
}
