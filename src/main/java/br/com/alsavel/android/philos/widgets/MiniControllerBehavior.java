/*
 * Applies the same slide-on-scroll behavior to a generic view, with two differences: the hide
 * distance leaves a strip of the view showing, and the height is read again right before each
 * slide down. The Context passed to the constructor is kept only for the tablet check in
 * slideDown.
 */
package br.com.alsavel.android.philos.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

import br.com.alsavel.android.philos.utils.DeviceUtils;

public class MiniControllerBehavior extends CoordinatorLayout.Behavior<View> {

    private int height;
    private Context context;
    /**
     * Pixels left visible when hidden; translationY takes raw pixels, so the strip is 20 px or 15
     * px whatever the screen density.
     */
    private static final int PADDING_HEIGHT_MOBILE = 20;
    private static final int PADDING_HEIGHT_TABLET = 15;

    public MiniControllerBehavior(Context context) {
        this.context = context;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        if (dyConsumed > 0) {
            slideDown(child);
        } else if (dyConsumed < 0) {
            slideUp(child);
        }
    }

    private void slideUp(View child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(View child) {
        child.clearAnimation();
        // A scroll may come before any layout after the first, when the height read there was 0.
        height = child.getHeight();
        if (DeviceUtils.isTablet(context)) {
            // With a view 120 px tall this slides by 105 on a tablet and by 100 otherwise, over
            // the same 200 ms as the slide up.
            child.animate().translationY(height - PADDING_HEIGHT_TABLET).setDuration(200);
        } else {
            child.animate().translationY(height - PADDING_HEIGHT_MOBILE).setDuration(200);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, View child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
