package br.com.alsavel.android.philos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/** Lets background work and the main looper run until a callback has set the reference. */
public final class Wait {
    private Wait() {
    }

    public static <T> T until(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no callback within 20 s", ref.get());
        return ref.get();
    }
}
