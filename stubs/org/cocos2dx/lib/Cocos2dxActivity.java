// Stand-in for the cocos2d-x engine's activity: shows a plain black game view instead of the GL
// surface, and runs "GL thread" work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(Color.BLACK);
        setContentView(gameView);
    }

    /** There is no GL thread here, so the work runs on the UI thread. */
    public void runOnGLThread(Runnable r) {
        runOnUiThread(r);
    }
}
