/*
 * Decides whether a media item may be played for a user and reports the verdict through a
 * CanPlayMediaCallback. execute() stores the user, media and callback in fields and hands the
 * interactor to the executor. run() then reads those fields, checks whether the media is open,
 * whether the user is logged in and what type the user is, and posts one callback call through
 * MainThread. Because the request lives in fields, one instance serves one request at a time.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

public class CanPlayMediaInteractor extends Interactor {
    private PlayerUserEntity mUserEntity;
    private MediaEntity mMediaEntity;
    private CanPlayMediaCallback mCallback;
    /**
     * Read by the HYBRID and FACEBOOK branches; when true it grants playback without a matching
     * package.
     */
    private boolean mMediaHasFacebookCampaign;

    public CanPlayMediaInteractor(InteractorExecutor interactorExecutor, MainThread mainThread) {
        super(interactorExecutor, mainThread);
    }

    @Override
    public void run() {
        // Unblocked media plays for everyone, logged in or not, so this check runs before the
        // login test and returns early.
        if (VerifyMedia.isOpen(mMediaEntity)) {
            mMainThread.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.shouldPlayMedia(mMediaEntity, mUserEntity);
                }
            });
            return;
        }

        // Logged?
        if (mUserEntity.isLogged) {
            // NORMAL needs a package entry for the channel with the matching acl, HYBRID accepts
            // that or the campaign flag, and FACEBOOK relies on the flag alone. For example, a
            // FACEBOOK user with the flag false gets channelNotInTrial.
            switch (mUserEntity.type) {
                case NORMAL:
                    if (VerifyChannelPackageEntity.isChannelInPackage(mMediaEntity, mUserEntity.packages)) {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.shouldPlayMedia(mMediaEntity, mUserEntity);
                            }
                        });
                    } else {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.channelNotInPackage();
                            }
                        });
                    }
                    break;
                case HYBRID:
                    if (VerifyChannelPackageEntity.isChannelInPackage(mMediaEntity, mUserEntity.packages) || mMediaHasFacebookCampaign) {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.shouldPlayMedia(mMediaEntity, mUserEntity);
                            }
                        });
                    } else {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.channelNotInPackage();
                            }
                        });
                    }
                    break;
                case FACEBOOK:
                    if (mMediaHasFacebookCampaign) {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.shouldPlayMedia(mMediaEntity, mUserEntity);
                            }
                        });
                    } else {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.channelNotInTrial();
                            }
                        });
                    }
            }
        } else {
            // Blocked media for a logged-out user always asks for authentication, whatever
            // packages the user has.
            mMainThread.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.authenticationRequired();
                }
            });
        }
    }

    /**
     * The fields must be set before the executor call, because run() and the Runnables it posts
     * read them later.
     */
    public void execute(PlayerUserEntity userEntity, MediaEntity mediaEntity, CanPlayMediaCallback callback) {
        mUserEntity = userEntity;
        mMediaEntity = mediaEntity;
        mCallback = callback;
        mInteractorExecutor.run(this);
    }

}
