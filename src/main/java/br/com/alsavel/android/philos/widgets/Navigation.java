/*
 * Static helpers that open each screen by building an Intent, attaching the extras the target
 * reads and starting it. Most route through startNewActivity; goToSpecialsContent calls the
 * Activity directly so it can pass transition options, and goToPlayServicesStore does the same so
 * it can catch a missing store app. The extra keys are plain strings or constants of the target
 * class, and they must match what the receiving activity reads.
 */
package br.com.alsavel.android.philos.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.ui.consumption.onair.OnAirConsumptionActivity;
import br.com.alsavel.android.philos.ui.consumption.vod.VodConsumptionActivity;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlaying;
import br.com.alsavel.android.philos.ui.dispatch.DispatchActivity;
import br.com.alsavel.android.philos.ui.knowphilos.KnowPhilos;
import br.com.alsavel.android.philos.ui.main.MainActivity;
import br.com.alsavel.android.philos.ui.subcategory.SubCategoryActivity;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllActivity;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllType;
import br.com.alsavel.android.philos.ui.tracks.specialscontent.SpecialsContentActivity;

public class Navigation {

    public static void goToHome(@NonNull final Activity context) {
        startNewActivity(context, new Intent(context, MainActivity.class));
    }

    /**
     * Single start point for the plain routes; it adds no flags or options.
     */
    private static void startNewActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void goToConsumoSimulcast(@NonNull final Context context, Simulcast current,
                                            Simulcast next) {
        Intent intent = new Intent(context, OnAirConsumptionActivity.class);
        // Both values go in under fixed keys; this putExtra overload accepts them only because
        // Simulcast is Serializable or Parcelable.
        intent.putExtra("current", current);
        intent.putExtra("next", next);
        startNewActivity(context, intent);
    }

    public static void goToVod(Context context, VodCurrentPlaying track) {
        Intent intent = new Intent(context, VodConsumptionActivity.class);
        intent.putExtra("TrackItem", track);
        startNewActivity(context, intent);
    }

    public static void goToShowAllFromTracks(@NonNull final Context context,
                                             @NonNull final Integer id, @NonNull final String
                                                     name) {
        Intent intent = new Intent(context, ShowAllActivity.class);
        intent.putExtra("SHOW_ALL_ID_EXTRA", id);
        // Same activity and keys as goToShowAllFromSubCategory; only this type value differs, so
        // it is what tells the two kinds of id apart for the receiver.
        intent.putExtra("SHOW_ALL_TYPE_EXTRA", ShowAllType.TRACK);
        intent.putExtra("SHOW_ALL_TITLE_EXTRA", name);
        startNewActivity(context, intent);
    }

    public static void goToShowAllFromSubCategory(@NonNull final Context context,
                                                  @NonNull final Integer id, @NonNull final
                                                          String name) {
        Intent intent = new Intent(context, ShowAllActivity.class);
        intent.putExtra("SHOW_ALL_ID_EXTRA", id);
        intent.putExtra("SHOW_ALL_TYPE_EXTRA", ShowAllType.SUBCATEGORY);
        intent.putExtra("SHOW_ALL_TITLE_EXTRA", name);
        startNewActivity(context, intent);
    }

    public static void goToSubCategory(Context context, Integer categoryId, String categoryName) {
        Intent intent = new Intent(context, SubCategoryActivity.class);
        intent.putExtra(SubCategoryActivity.CATEGORY_ID, categoryId);
        intent.putExtra(SubCategoryActivity.CATEGORY_NAME, categoryName);
        startNewActivity(context, intent);
    }

    public static void goToSpecialsContent(Activity activity, int id, String name, String bgImg, View sharedView) {

        Intent intent = new Intent(activity, SpecialsContentActivity.class);
        intent.putExtra("SpecialId", id);
        intent.putExtra("SpecialName", name);
        intent.putExtra("SpecialImg", bgImg);

        // With a shared view the background animates across using the name in
        // R.string.bg_transition_name, which the target's matching view must also carry; without
        // one the screen opens with the default animation.
        if (sharedView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(activity, sharedView, activity.getString(R.string.bg_transition_name));

            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void goToDispatch(Context context) {
        startNewActivity(context, new Intent(context, DispatchActivity.class));
    }

    public static void goToKnowPhilos(Context context) {
        startNewActivity(context, new Intent(context, KnowPhilos.class));
    }

    public static void goToExternalLink(String url, Context context) {
        // The system picks a handler for the URL, and if there is none the
        // ActivityNotFoundException reaches the caller, since nothing here catches it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startNewActivity(context, intent);
    }

    public static void goToPlayServicesStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://" + "play.google.com/store/apps/details?id=com.google.android.gms&hl=en")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://" + "play.google.com/store/apps/details?id=com.google.android.gms&hl=en")));
        }
    }
}
