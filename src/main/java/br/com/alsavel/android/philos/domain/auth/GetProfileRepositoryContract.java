/*
 * Source of the current profile, where a null return means no authenticated user to the
 * interactor.
 */
package br.com.alsavel.android.philos.domain.auth;

interface GetProfileRepositoryContract {
    ProfileEntity getProfile();
}
