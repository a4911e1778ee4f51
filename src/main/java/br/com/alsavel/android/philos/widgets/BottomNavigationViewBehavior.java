/*
 * Hides the bottom navigation bar while nested content scrolls down and brings it back when it
 * scrolls up. onLayoutChild stores the bar's height, and slideDown later uses it as the
 * translation distance, so a scroll that arrives before the first layout slides the bar by 0.
 */
package br.com.alsavel.android.philos.widgets;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    private int height;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // Only the consumed distance counts: positive hides, negative shows, and zero (for example
        // a fling that hit the end and consumed nothing) leaves the bar where it is.
        if (dyConsumed > 0) {
            slideDown(child);
        } else if (dyConsumed < 0) {
            slideUp(child);
        }
    }

    private void slideUp(BottomNavigationView child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(BottomNavigationView child) {
        child.clearAnimation();
        child.animate().translationY(height).setDuration(200);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int axes, int type) {
        // Exact equality means a scroll that reports both axes is refused, and CoordinatorLayout
        // then sends no onNestedScroll calls for it to this behavior.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
