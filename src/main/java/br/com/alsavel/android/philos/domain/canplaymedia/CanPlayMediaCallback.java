/*
 * Receives the outcome of a play check; CanPlayMediaInteractor posts one of these calls on the
 * main thread.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

public interface CanPlayMediaCallback {
    void authenticationRequired();

    void shouldPlayMedia(MediaEntity mediaEntity, PlayerUserEntity userEntity);

    void channelNotInPackage();

    void channelNotInTrial();
}
