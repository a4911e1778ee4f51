/*
 * Plain values for the simulcast card, filled directly by WatchViewModelMapper through package
 * access.
 */
package br.com.alsavel.android.philos.ui.watch;

public class WatchViewModel {
    String backGroundImageUrl;
    Integer progressInPercent;
    String programName;

    WatchViewModel() {}
}
