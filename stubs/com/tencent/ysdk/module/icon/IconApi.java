// Stand-in for Tencent YSDK's floating-icon API: shows nothing, only remembers whether it is shown.
package com.tencent.ysdk.module.icon;

public class IconApi {
    private static final IconApi INSTANCE = new IconApi();
    private volatile boolean shown;

    public static IconApi getInstance() {
        return INSTANCE;
    }

    public void loadIcon() {
        shown = true;
    }

    public void hideIcon() {
        shown = false;
    }
}
