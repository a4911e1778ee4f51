/*
 * Declares no fields or methods, so nothing here holds subcategory display data.
 */
package br.com.alsavel.android.philos.ui.subcategory;

class SubCategoryViewModel {
}
