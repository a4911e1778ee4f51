package br.com.alsavel.android.philos.domain.base;

/**
 * Every interactor shown passes itself here from its execute-style method.
 */
public interface InteractorExecutor {

    //+--------------------------------+
    //| Runs out of the main thread    |
    //+--------------------------------+

    void run(Interactor interactor);
}
