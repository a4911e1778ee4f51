/*
 * Display-only data for one specials row: the name and image reference that the adapter binds.
 */
package br.com.alsavel.android.philos.ui.specials;

public class SpecialsViewModel {

    public String specialsName;
    public String img;

}
