package br.com.alsavel.android.philos.domain.base;

/**
 * Interactors route every callback through here before it reaches callers.
 */
public interface MainThread {

    //+--------------------------------+
    //| Post on the main thread        |
    //+--------------------------------+

    void post(Runnable process);
}
