/*
 * Static time helpers for simulcast scheduling, plus a lookup by id. Times passed in are in
 * seconds and are multiplied by 1000 before being compared with the current clock.
 */
package br.com.alsavel.android.philos.domain.simulcast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class SimulcastFilterEntity {
    public static final long DEFAULT_SCHEDULE_TIME_MILLI = 60000 * 3; //3min
    private static final long SHORT_SCHEDULE_TIME_MILLI = 1000 * 30; //30s

    /**
     * Returns milliseconds from now until endTime, negative once endTime has passed; an endTime 30
     * seconds ahead gives about 30000.
     */
    public static long getNextSimulcastUpdate(long endTime) {
        Calendar end = Calendar.getInstance();
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        long endLong = endTime * 1000;

        end.setTimeInMillis(endLong);

        return end.getTimeInMillis() - now.getTimeInMillis();
    }


    public static long getElapsedTimeInMinutes(long endTime) throws ParseException {
        Calendar end = Calendar.getInstance();

        end.setTimeInMillis(endTime * 1000);

        // Elapsed milliseconds since endTime, truncated to whole minutes by the two divisions:
        // 150000 ms becomes 150 s, then 2 min.
        long now = Calendar.getInstance().getTimeInMillis() - end.getTimeInMillis();

        now /= 1000;
        now /= 60;


        return now;
    }

    /**
     * Returns the first entry whose id matches, or null when none does.
     */
    public static Simulcast getSimulcast(ArrayList<Simulcast> list, int id) {
        for (Simulcast simulcast : list) {
            if (simulcast.getIdGloboVideos() == id) {
                return simulcast;
            }
        }
        return null;
    }
}
