/*
 * Stand-in for the Cocos2d-x engine's activity: it only sets the engine's view as the content
 * view. The real one starts the GL renderer and the Lua engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    /** The stand-in has no navigation bar handling of its own. */
    public void setEnableVirtualButton(boolean enable) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
