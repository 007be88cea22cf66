/*
 * A single-method callback that gets an error code and a Bundle of data.
 */
package com.ixviza.sdk;

import android.os.Bundle;

// 内部回调
public interface InternalCallback {
    void onResult(int errCode, Bundle data);
}
