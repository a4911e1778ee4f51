/*
 * Converts an AVCModel response into an AVCEntity: the optional redirect becomes a typed target,
 * the update flag or level number becomes an AVCLevel, and the message is copied as is.
 */
package br.com.alsavel.avcapiclient.data;

import android.support.annotation.NonNull;

import br.com.alsavel.avcapiclient.domain.level.AVCEntity;
import br.com.alsavel.avcapiclient.domain.level.AVCLevel;
import br.com.alsavel.avcapiclient.domain.redirect.AVCRedirectEntity;
import br.com.alsavel.avcapiclient.domain.redirect.AVCRedirectType;

class AVCDataMapper {

    @SuppressWarnings("WeakerAccess")
    static AVCEntity avcModelToAVCEntity(@NonNull AVCModel response) {
        AVCEntity entity = new AVCEntity();

        if (response.redirect != null) {
            AVCRedirectModel model = response.redirect;
            AVCRedirectEntity redirectEntity = new AVCRedirectEntity();
            // A non-empty url wins over the package; if both are null or empty, type and path stay
            // unset, yet productName is still copied and the entity still attached.
            if (model.url != null && !model.url.isEmpty()) {
                redirectEntity.type = AVCRedirectType.SITE;
                redirectEntity.path = model.url;
            } else if (model.androidPackage != null && !model.androidPackage.isEmpty()) {
                redirectEntity.type = AVCRedirectType.APP;
                redirectEntity.path = model.androidPackage;
            }
            redirectEntity.productName = model.productName;
            entity.redirectEntity = redirectEntity;
        }

        // isUpdated takes precedence, so levelNumber is ignored whenever it is true.
        if (response.isUpdated) {
            entity.avcLevel = AVCLevel.UP_TO_DATE;
        } else {
            // Only 0 to 3 map to a level; any other number leaves avcLevel as the AVCEntity
            // constructor set it.
            switch (response.levelNumber) {
                case 0:
                    entity.avcLevel = AVCLevel.SIMPLE;
                    break;
                case 1:
                    entity.avcLevel = AVCLevel.MEDIUM;
                    break;
                case 2:
                    entity.avcLevel = AVCLevel.CRITICAL;
                    break;
                case 3:
                    entity.avcLevel = AVCLevel.DEATH;
                    break;
            }
        }

        entity.message = response.message;

        return entity;
    }
}
