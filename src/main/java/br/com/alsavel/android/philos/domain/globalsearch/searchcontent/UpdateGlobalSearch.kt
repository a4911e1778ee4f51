package br.com.alsavel.android.philos.domain.globalsearch.searchcontent

import br.com.alsavel.android.philos.domain.UseCase

class UpdateGlobalSearch(private val mContentRepository: GlobalSearchAPI,
                      private val mSaveGlobalSearchRepository: GlobalSearchDB)
    : UseCase<Unit>(), GlobalSearchAPICallback {

    /**
     * Starts at 1, and each execute starts again from page 1.
     */
    private var page: Int = 1

    override fun execute() {
        page = 1
        this.getVideos()
    }

    override fun onSuccess(videoEntity: List<VideoEntity>, hasNextPage: Boolean) {
        // Saved before the next request, so each page is stored even if a later request fails.
        mSaveGlobalSearchRepository.save(videoEntity)
        // Keep fetching until the API reports no further pages
        if (hasNextPage) {
            page++
            this.getVideos()
        }
    }

    fun getVideos() {
        mContentRepository.getVideos(this, page)
    }

    override fun onFailure(throwable: Throwable){}

    override fun onNotModified() {}

}
