/*
 * Builds the simulcast card's view model from a Simulcast, with a progress percentage measured
 * against the current clock.
 */
package br.com.alsavel.android.philos.ui.watch;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.simulcast.Simulcast;

import java.util.Calendar;
import java.util.TimeZone;

class WatchViewModelMapper {


    public static WatchViewModel from(@NonNull final Simulcast simulcast) {
        final WatchViewModel watchViewModel = new WatchViewModel();
        watchViewModel.backGroundImageUrl = simulcast.getThumbImage();
        watchViewModel.programName = simulcast.getTitle() != null ? simulcast.getTitle() : "";

        // Progress is computed only when end and duration are nonzero; otherwise it is set to 100,
        // which also keeps a zero duration out of the division.
        if (simulcast.getFim() != 0 && simulcast.getDurationInMinutes() != 0) {
            watchViewModel.progressInPercent =
                    buildProgress(simulcast.getInicio(), simulcast.getDurationInMinutes());
        } else {
            watchViewModel.progressInPercent = 100;
        }


        return watchViewModel;
    }

    // Minutes elapsed since the start (epoch seconds) as a percentage of the duration in minutes
    private static int buildProgress(final long inicio, final long duracao) {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.setTimeInMillis(inicio * 1000);
        // The difference is cut to whole minutes before the float step, and the result is not
        // clamped. A start 45 min 30 s ago with a 90-minute duration gives 45 * 100 / 90 = 50, and
        // a start further back than the duration gives more than 100.
        float intervalo = ((now.getTimeInMillis() - start.getTimeInMillis()) / 1000) / 60;
        return (int) ((intervalo * 100) / duracao);
    }
}
