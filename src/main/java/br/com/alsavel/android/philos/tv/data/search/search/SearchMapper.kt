/*
 * Converts one search hit from the API into the domain Search model, replacing a missing image
 * URL, thumbnail URL or title with an empty string so the domain object never holds null text.
 */
package br.com.alsavel.android.philos.tv.data.search.search

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.search.search.Search
import br.com.alsavel.android.philos.tv.data.search.search.api.DSearch

class SearchMapper : BaseMapper<DSearch, Search>() {

    override fun transform(entity: DSearch): Search {
        val idGloboVideos = entity.idGloboVideos
        val imgUrl = entity.imgUrl ?: ""
        val blocked =  entity.isBlocked
        val thumbImageUrl =  entity.thumbImageUrl ?: ""
        val title = entity.title ?: ""
        // Arguments follow the Search constructor order: image, title, video id, thumbnail,
        // blocked flag.
        return Search(imgUrl, title, idGloboVideos, thumbImageUrl, blocked)
    }

}
