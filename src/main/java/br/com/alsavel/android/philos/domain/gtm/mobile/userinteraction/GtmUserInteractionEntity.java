/*
 * Data holder for one user-interaction event, filled field by field in the interactor's run; every
 * field is a String, including searchResults and loginFirstDate.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction;

public class GtmUserInteractionEntity {

    public String screenClass;

    public String screenName;

    public String eventName;

    public String eventCategory;

    public String eventAction;

    public String eventLabel;

    public String searchResults;

    public String loginFirstDate;

    public GtmUserInteractionEntity() {

    }

    @Override
    public String toString() {
        // Event fields print under snake_case labels, and searchResults appears as event_results,
        // so the printed names do not match the field names.
        return "GtmUserInteractionEntity{" +
                "screenClass='" + screenClass + '\'' +
                ", screenName='" + screenName + '\'' +
                ", event_name='" + eventName + '\'' +
                ", event_category='" + eventCategory + '\'' +
                ", event_action='" + eventAction + '\'' +
                ", event_label='" + eventLabel + '\'' +
                ", event_results='" + searchResults + '\'' +
                ",loginFirstDate='" + loginFirstDate +
                '}';
    }

}
