/*
 * Opens an apk file with the system package installer.
 */
package com.ixviza.fish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownloadUtil {
    private Context context;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    /**
     * Hands the downloaded apk at path to the system installer.
     */
    public void openFileByPath(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
