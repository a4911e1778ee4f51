package br.com.alsavel.avcapiclient.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.avcapiclient.domain.redirect.AVCRedirectType;

/**
 * Opens what each level of the version check shows: a dialog that offers the update (simple,
 * medium), or a screen that blocks the app (critical: update from the store; death: go elsewhere).
 */
public class AVCNavigation {

    public interface SimpleOrMediumClickListener {
        void onClickUpdate();

        void onClickClose();
    }

    public static void goToSimpleOrMedium(Context context, SimpleOrMediumClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.avc_simple_message)
                .setCancelable(false)
                .setPositiveButton(R.string.avc_update, (dialog, which) -> {
                    AVCDeathActivity.openStore(context, context.getPackageName());
                    listener.onClickUpdate();
                })
                .setNegativeButton(R.string.avc_close, (dialog, which) -> listener.onClickClose())
                .show();
    }

    public static void goToCritical(Context context, String message1, String message2) {
        context.startActivity(AVCDeathActivity.intent(context, message1, message2, null, context.getPackageName(), null));
    }

    public static void goToDeath(Context context, String message1, String message2, AVCRedirectType type, String path,
                                 String productName) {
        context.startActivity(AVCDeathActivity.intent(context, message1, message2, type, path, productName));
    }
}
