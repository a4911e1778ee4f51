/*
 * Plain data holder for one screen-view event: the screen class and screen name that the
 * interactor's run copies in before passing it to the repository.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.screenview;

public class GtmScreenEventEntity {

    public String screenClass;

    public String screenName;

    public GtmScreenEventEntity() {

    }

    @Override
    public String toString() {
        return "GtmScreenEventEntity{" +
                "screenClass='" + screenClass + '\'' +
                ", screenName='" + screenName + '\'' +
                '}';
    }
}
