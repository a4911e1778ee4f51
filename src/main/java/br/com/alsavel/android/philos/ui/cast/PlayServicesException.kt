/*
 * A Throwable whose fixed message says Play Services are outdated.
 */
package br.com.alsavel.android.philos.ui.cast

class PlayServicesException : Throwable("Play Services outdated")
