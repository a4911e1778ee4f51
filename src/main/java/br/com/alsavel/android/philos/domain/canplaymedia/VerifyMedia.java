/*
 * Treats any media not flagged as blocked as open to every user.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

class VerifyMedia {
    public static boolean isOpen(MediaEntity mediaEntity) {
        return !mediaEntity.isBlocked;
    }
}
