package ai.pelvabex.flightrecorder;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * One-shot pre-draw hook: runs the callback before the next frame, then stops listening.
 */
public final class OnPreDrawRunner implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTreeObserver observer;
    public final Function0 callback;
    public final View view;

    public OnPreDrawRunner(View view, ViewTreeObserver observer, Function0 callback) {
        this.view = view;
        this.observer = observer;
        this.callback = callback;
    }

    public final boolean onPreDraw() {
        // An observer taken before the window was attached is dead by now, its listeners merged
        // into the window's, so a dead one is not removed from but the view's current one.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        callback.invoke();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
