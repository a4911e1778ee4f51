/*
 * Holds the six values of one user-interaction event. The interactor's run() builds it and hands
 * it to the repository. Its toString() labels the event fields with underscore keys and prints the
 * event name before category, action and label, which differs from the constructor order.
 */
package br.com.alsavel.android.philos.domain.gtm.tv.userinteraction

class GtmUserInteractionTvEntity internal constructor(
        val screenClass: String,    // Name of the screen
        val screenName: String,    // Id of the screen
        val eventCategory: String,
        val eventAction: String,
        val eventLabel: String,
        val eventName: String
) {
    override fun toString(): String {
        return "GtmUserInteractionEntity{" +
                "screenClass='" + screenClass + '\'' +
                ", screenName='" + screenName + '\'' +
                ", event_name='" + eventName + '\'' +
                ", event_category='" + eventCategory + '\'' +
                ", event_action='" + eventAction + '\'' +
                ", event_label='" + eventLabel + '\'' +
                '}'
    }
}
