/*
 * Stand-in for the APK expansion zip library's entry point: finds the app's main and patch expansion
 * files (main.<version>.<package>.obb, patch.<version>.<package>.obb) in the shared storage's obb
 * folder and opens them as one ZipResourceFile.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {

    /** Null when the app has no expansion file; the patch file's entries stand over the main file's. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        List<File> files = new ArrayList<>();
        if (mainVersion > 0) {
            files.add(new File(obbDir, "main." + mainVersion + "." + packageName + ".obb"));
        }
        if (patchVersion > 0) {
            files.add(new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb"));
        }
        ZipResourceFile zip = null;
        for (File file : files) {
            if (file.isFile()) {
                if (zip == null) {
                    zip = new ZipResourceFile();
                }
                zip.addPatchFile(file);
            }
        }
        return zip;
    }
}
