/*
 * Selects which presenter and repository ShowAllActivity builds.
 */
package br.com.alsavel.android.philos.ui.tracks.showall;

public enum ShowAllType {
    TRACK, SUBCATEGORY
}
