// Stand-in for Tencent YSDK's floating-icon API: there is no icon to show, so both calls do nothing.
package com.tencent.ysdk.module.icon;

public class IconApi {
    private static final IconApi INSTANCE = new IconApi();

    public static IconApi getInstance() {
        return INSTANCE;
    }

    public void loadIcon() {
    }

    public void hideIcon() {
    }
}
