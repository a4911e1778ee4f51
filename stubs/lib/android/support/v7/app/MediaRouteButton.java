/* Stand-in for mediarouter-v7 (not served here): the cast route button; a click connects to the one receiver or disconnects. */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;

public class MediaRouteButton extends View {

    private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    /**
     * Mediarouter opens the factory's chooser or controller dialog on click; this stub never uses
     * the factory and starts or ends the cast session directly.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        SessionManager sessions = CastContext.getSharedInstance(getContext()).getSessionManager();
        if (sessions.getCurrentCastSession() == null) sessions.startSession();
        else sessions.endCurrentSession(true);
        return true;
    }
}
