/*
 * Collects the file, resource and decryption helpers that the ad config and material code shares.
 * Configs, images and videos live as named files in an "Advanta" directory under the app's files
 * directory, with "AdvantaTemp" as a second one, each created on first use. Lookups report a
 * missing app, directory or file with null, an empty string or false instead of throwing.
 * checkSourceEffective prunes a config's resource list in place for an ad type, and
 * getDecryptConfig turns stored or received config text back into JSON with a key built once at
 * class load.
 */
package com.renralin.advanta.utils;

import app.config.AppHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.renralin.advanta.net.bean.AdvantaConfig;
import com.renralin.advanta.net.bean.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import app.util3.CryptoUtil;

import resource.util.ResourceHelper;

public class AdvantaUtil {
    /**
     * Key for getDecryptConfig, produced by XorCodec.xorDecode from the two byte arrays when the
     * class loads.
     */
    private static String API_KEY = XorCodec.xorDecode(new byte[]{-119, -126, -113, -120, -98, -103, -116, -119, -98, -98, -119, -116, -103, -98, -120, -113},
            new byte[]{-19});

    /**
     * Removes each resource the ad type cannot use and returns whether the list is still
     * non-empty, changing the caller's config in place. Removals are gathered first because
     * removing from the list inside the for-each would throw ConcurrentModificationException.
     */
    public static boolean checkSourceEffective(int adType, AdvantaConfig advantaConfig) {
        if (advantaConfig == null || advantaConfig.getResourceList() == null || advantaConfig.getResourceList().isEmpty()){
            return false;
        }
        List<Resource> unefficientResource = new ArrayList<>();
        for (Resource resource : advantaConfig.getResourceList()) {
            if (resource == null)
                continue;
            // A resource needs a positive id and a positive ad id; any other is dropped whatever
            // the ad type.
            if (resource.getId() > 0 && resource.getAdvantaAdId() > 0) {
                // drop resources that lack the media the ad type needs
                switch (adType) {
                    // Type 0 keeps only resources with a non-empty url.
                    case 0:
                        if (TextUtils.isEmpty(resource.getUrl()))
                            unefficientResource.add(resource);
                        break;
                    // Types 1 and 2 keep a resource with a url, or else one whose vDtl has a vUrl;
                    // e.g. url "" with vUrl "v" is kept, while both empty is dropped.
                    case 1:
                    case 2:
                        if (!TextUtils.isEmpty(resource.getUrl())) {
                            break;
                        }
                        if (resource.getvDtl() == null || TextUtils.isEmpty(resource.getvDtl().getVUrl())) {
                            unefficientResource.add(resource);
                        }
                        break;
                    // Type 4 ignores url and needs a vDtl with a non-empty vUrl.
                    case 4:
                        if (resource.getvDtl() == null || TextUtils.isEmpty(resource.getvDtl().getVUrl())) {
                            unefficientResource.add(resource);
                            break;
                        }
                        break;
                    // Any other type, such as 3, drops every non-null resource.
                    default:
                        unefficientResource.add(resource);
                        break;
                }
            } else unefficientResource.add(resource);
        }
        for (Resource resource : unefficientResource) {
            // Each call removes the first list element equal to that resource.
            advantaConfig.getResourceList().remove(resource);
        }
        return !advantaConfig.getResourceList().isEmpty();
    }

    /**
     * Deletes by name only inside the Advanta directory; an empty name, an unavailable directory
     * or a missing file returns false.
     */
    public static boolean deleteFile(String name) {
        LogUtils.logD(" deleteFile name " + name);
        if (TextUtils.isEmpty(name)) return false;
        File directory = getAdvantaDir();
        if (directory == null) return false;
        File file = new File(directory, name);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.mp4" gives "c.mp4"; empty input gives "",
     * while no slash or a trailing slash gives null, so callers must handle both.
     */
    public static String extractFileName(String resourceImageURI) {
        if (TextUtils.isEmpty(resourceImageURI))
            return "";
        int lastSlashIndex = resourceImageURI.lastIndexOf('/');
        if (lastSlashIndex != -1 && lastSlashIndex < resourceImageURI.length() - 1) {
            return resourceImageURI.substring(lastSlashIndex + 1);
        } else {
            return null;
        }
    }

    /**
     * Creates the Advanta directory on first call; a null application or a failed mkdirs returns
     * null, and every helper here that uses this directory stops on that.
     */
    public static File getAdvantaDir() {
        if (AppHelper.getApplication() == null) return null;
        File dir = new File(AppHelper.getApplication().getFilesDir(),
                "Advanta");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Works like getAdvantaDir but for the separate AdvantaTemp directory.
     */
    public static File getAdvantaVideoTemp() {
        if (AppHelper.getApplication() == null) return null;
        File dir = new File(AppHelper.getApplication().getFilesDir(),
                "AdvantaTemp");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    public static Bitmap getBitmapFromFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;
        File directory = getAdvantaDir();
        if (directory == null) return null;
        File file = new File(directory, fileName);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // decodeFile returns null for data it cannot decode, and any exception is swallowed,
            // so null covers every failure.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static String getDecryptConfig(String responseString) {
        // Text containing "status" is taken as plain JSON and returned as is; anything else is
        // decrypted with API_KEY, and if that throws the input comes back unchanged.
        if (!TextUtils.isEmpty(responseString) && !responseString.contains("status")) {
            try {
                responseString = CryptoUtil.decryptString(responseString, API_KEY, null);
            } catch (Exception ex) {
                LogUtils.logE(" getDecryptConfig error " + ex.getMessage());
            }
        }
        return responseString;
    }

    public static Drawable getDrawableRes(Context context, String resName) {
        if (context != null && !TextUtils.isEmpty(resName)) {
            try {
                Resources resources = context.getResources();
                // ResourceHelper looks the drawable up by name, and any failure is swallowed and
                // gives null.
                return ResourcesCompat.getDrawable(resources, ResourceHelper.getIdByName("drawable", resName),
                        null);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getResourceName(String name, String defResourceName) {
        int id = ResourceHelper.getIdByName("string", name);
        // An id of -1 from ResourceHelper means no such string, so the default is returned.
        if (id == -1) {
            return defResourceName;
        } else
            return AppHelper.getApplication().getResources().getString(id);
    }

    /**
     * Gives the absolute path of the named file in the Advanta directory, or "" when it is
     * missing; only existence is checked, not the file's kind.
     */
    public static String getVideoPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File directory = getAdvantaDir();
        if (directory == null) return "";
        File file = new File(directory, name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public static boolean isVideoFilePath(String name) {
        if (TextUtils.isEmpty(name))
            return false;
        File directory = getAdvantaDir();
        if (directory == null) return false;
        File file = new File(directory, name);
        return file.exists();
    }

    /**
     * Moves by copying in 1024-byte chunks and then deleting the source. The target must already
     * be an existing directory, a file of the same name there is overwritten, and if the source
     * cannot be deleted the method returns false although the copy is already written.
     */
    public static boolean moveFile(String sourcePath, String targetDirPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetDirPath)) {
            return false;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists() && !sourceFile.isFile()) {
            return false;
        }
        File targetDir = new File(targetDirPath);
        if (targetDir.isFile() || !targetDir.isDirectory()) {
            return false;
        }
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                LogUtils.logD(" 无法创建目标目录 ");
                return false;
            }
        }
        File targetFile = new File(targetDir, sourceFile.getName());
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            if (!sourceFile.delete()) {
                LogUtils.logD("无法删除源文件");
                return false;
            }
            LogUtils.logD("文件移动成功! targetDirPath " + targetDirPath + " sourcePath " + sourcePath);
            return true;
        } catch (IOException e) {
            LogUtils.logD("文件移动失败: " + e.getMessage());
        }
        return false;
    }

    /**
     * Lines are joined without their line breaks, which suits single-line JSON or encrypted text;
     * the directory comes from getAdvantaDir, not from context, and a missing file gives "".
     */
    public static String readStringFromJsonFile(Context context, String filename) {
        if (context == null) return "";
        File directory = getAdvantaDir();
        if (directory == null) return "";
        File file = new File(directory, filename);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // returns whatever was read so far
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the bitmap as PNG into the Advanta directory, replacing any file of that name; PNG is
     * lossless, so the quality of 100 has no effect, and errors are only printed.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName))
            return;
        File directory = getAdvantaDir();
        if (directory == null) return;
        File file = new File(directory, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Replaces the file's content rather than appending; false means the directory was unavailable
     * or a write or close failed, and savaConfigToLocal only logs that result.
     */
    public static boolean writeStringToJsonFile(Context context, String filename, String content) {
        if (context == null) return false;
        File directory = getAdvantaDir();
        if (directory == null) return false;
        File file = new File(directory, filename);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            return false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return true;
    }

}
