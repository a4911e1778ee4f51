/*
 * Loads categories through the executor and relays the outcome on the main thread. getCategory()
 * stores the caller's callback and hands this interactor to the executor. run() passes the
 * interactor itself to the repository as the callback, and its onSuccess and onFailure repost the
 * result to the stored callback through MainThread.
 */
package br.com.alsavel.android.philos.domain.category.getcategory;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.category.Category;

import java.util.List;

public class GetCategoryInteractor extends Interactor implements GetCategoryCallback {

    private GetCategoryCallback mCallback;
    private final GetCategoryRepositoryContract mRepository;

    public GetCategoryInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, GetCategoryRepositoryContract repository) {
        super(interactorExecutor, mainThread);
        mRepository = repository;
    }

    public void getCategory(GetCategoryCallback callback) {
        mCallback = callback;
        mInteractorExecutor.run(this);
    }

    @Override
    public void onSuccess(final List<Category> categoryList) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(categoryList);
            }
        });

    }

    @Override
    public void onFailure(final Throwable throwable) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(throwable);
            }
        });
    }

    @Override
    public void run() {
        // Passing this, not the caller's callback, is what routes the repository result through
        // the main-thread post.
        mRepository.getCategory(this);
    }
}
