/*
 * A RecyclerView that asks for the next page when its bottom comes into view inside an enclosing
 * NestedScrollView. build requests page 1 at once. When a scroll check fires, it unregisters the
 * listener, sets blocked and requests the current page. The caller must then answer with
 * paginatedHasNext to advance and re-arm, or with tryAgain to repeat the same page. The listener
 * is first added in paginatedHasNext, so no scroll check runs until page 1 has been answered that
 * way.
 */
package br.com.alsavel.android.philos.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

public class RecyclerPagination extends RecyclerView implements ViewTreeObserver.OnScrollChangedListener {

    public interface Pagination {
        void onPaginate(RecyclerPagination recyclerPagination, int page);
    }

    public interface PaginatedCallback {
        void onPaginated(RecyclerPagination recyclerPagination);
    }

    private NestedScrollView scrollableView;
    private int page = 1;
    private boolean blocked = false;
    private static final String TAG = "RecyclerPagination";
    private Pagination pagination;
    private PaginatedCallback paginatedCallback;
    private ViewTreeObserver vto;

    public RecyclerPagination(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void build(NestedScrollView scrollableView, Pagination pagination) {
        Log.d(TAG, "build");
        this.scrollableView = scrollableView;
        this.pagination = pagination;
        updateVTO();
        pagination.onPaginate(this, this.page);
    }

    /**
     * Fetched fresh before each add or remove rather than reusing the observer stored earlier.
     */
    private void updateVTO() {
        vto = scrollableView.getViewTreeObserver();
    }

    @Override
    public void onScrollChanged() {
        if (!blocked && this.getVisibility() == VISIBLE) {
            Rect hit = new Rect();
            this.getHitRect(hit);
            // Shrinks the hit rect to its bottom 100 dp; at density 2 that is a 200 px band, and
            // paging starts once that band overlaps the visible part of the scroll view.
            hit.top = (int) (hit.bottom - 100 * this.getResources().getDisplayMetrics().density);
            Rect bounds = new Rect();
            scrollableView.getLocalVisibleRect(bounds);
            if (Rect.intersects(bounds, hit)) {
                paginate();
            }
        }
    }

    public void paginatedHasNext() {
        Log.d(TAG, "paginatedHasNext");
        page++;
        updateVTO();
        vto.addOnScrollChangedListener(this);
        blocked = false;
    }

    /**
     * Only notifies the callback given to paginate(PaginatedCallback); it neither changes the page
     * nor re-arms the listener.
     */
    public void paginated() {
        if (paginatedCallback != null) {
            paginatedCallback.onPaginated(this);
        }
    }

    private void removeListener() {
        blocked = true;
        updateVTO();
        vto.removeOnScrollChangedListener(this);
    }

    public void tryAgain() {
        pagination.onPaginate(this, this.page);
    }

    private void paginate() {
        Log.d(TAG, "paginating");
        removeListener();
        pagination.onPaginate(this, this.page);
    }

    public void paginate(PaginatedCallback paginatedCallback) {
        this.paginatedCallback = paginatedCallback;
        paginate();
    }
}
