// Stand-in for Tencent YSDK's crash-report listener: the game supplies extra crash data.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
