/*
 * Checks whether a user's packages grant access to a media item's channel for its delivery mode.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

import java.util.List;

class VerifyChannelPackageEntity {
    /**
     * Scans every package with the media's channel id and returns true on the first acl equal to
     * live for live media, or to vod otherwise. For example, live media on channel 5 with acls
     * [vod] returns false.
     */
    public static boolean isChannelInPackage(MediaEntity mediaEntity, List<PlayerPackageEntity> packageEntities) {
        for (PlayerPackageEntity entity : packageEntities) {
            if (mediaEntity.channelId == entity.channelId) {
                for (String acl : entity.acls) {
                    if (mediaEntity.isLive) {
                        if (acl.equals("live")) {
                            return true;
                        }
                    } else {
                        if (acl.equals("vod")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
