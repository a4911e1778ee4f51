/*
 * Empty mapper class in the Explore package; it declares no members.
 */
package br.com.alsavel.android.philos.ui.explore;

class ExploreViewModelMapper {
}
