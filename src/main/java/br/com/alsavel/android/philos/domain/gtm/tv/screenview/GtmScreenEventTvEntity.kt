package br.com.alsavel.android.philos.domain.gtm.tv.screenview

/**
 * Data class that will be passed in order to create a payload to Tag Manager.
 */
class GtmScreenEventTvEntity internal constructor(
        val screenClass: String,    // Name of the screen
        val screenName: String    // Id of the screen
) {
    /**
     * Produces, for example, GtmScreenEventTvEntity{screenClass='Tela de busca',
     * screenName='/busca'}, with each value in single quotes.
     */
    override fun toString(): String {
        return "GtmScreenEventTvEntity{" +
                "screenClass='" + screenClass + '\'' +
                ", screenName='" + screenName + '\'' +
                '}'
    }
}
