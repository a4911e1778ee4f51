/*
 * Compares the user's parental-control limit with the media's rating.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

class VerifyParentalControlEntity {
    public static boolean isParentalControlPermitted(MediaEntity mediaEntity, PlayerUserEntity userEntity) {
        // A missing rating on either side permits playback. Otherwise a limit of 14 allows ratings
        // up to 14 and blocks 16.
        if (mediaEntity.contentRating == null || userEntity.parentalControl == null) {
            return true;
        }
        return userEntity.parentalControl.value >= mediaEntity.contentRating.value;
    }
}
