package org.cocos2dx.lua;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private LinearLayout splash;

    // Called by GameActivity before super.onCreate.
    public void setSplash(LinearLayout layout) {
        splash = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash is laid over the game view set by Cocos2dxActivity.
        if (splash != null) {
            addContentView(splash, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
