package ai.pelvabex.flightrecorder;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * One-shot pre-draw hook: runs the callback before the next frame, then stops listening.
 */
public final class OnPreDrawRunner implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTreeObserver observer;
    public final Function0 callback;

    public OnPreDrawRunner(ViewTreeObserver observer, Function0 callback) {
        this.observer = observer;
        this.callback = callback;
    }

    public final boolean onPreDraw() {
        // A dead observer throws on removal, so it is removed only while still alive.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        callback.invoke();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
