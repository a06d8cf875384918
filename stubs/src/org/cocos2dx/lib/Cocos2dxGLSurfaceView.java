/*
 * Stand-in for the Cocos2d-x engine's GL view. There is no GL thread here: queueEvent runs the
 * event at once, on the caller's thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Extends View, not GLSurfaceView as the real engine view does.
 */
public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    /** The last view made. */
    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }
}
