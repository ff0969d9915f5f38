package com.vallania.sdk.base.common.download;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.download.model.CacheEntry;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's file cache: the app's cache folder "vallania", a file per url named by the url's MD5,
 * and the content types that the downloads reported.
 */
public final class FileCache {
    private static final ConcurrentHashMap<String, String> contentTypes = new ConcurrentHashMap<>();

    private FileCache() {
    }

    public static void initialize() {
        getTempDir().mkdirs();
    }

    public static File getCacheDir() {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = new File(context.getCacheDir(), "vallania");
        dir.mkdirs();
        return dir;
    }

    /** Where downloads are written before they are taken into the cache. */
    public static File getTempDir() {
        File dir = new File(getCacheDir(), "tmp");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheFile(String url) {
        return new File(getCacheDir(), md5(url));
    }

    /** The cached file of a url, or null. */
    public static CacheEntry get(String url) {
        File file = url == null ? null : getCacheFile(url);
        return file != null && file.isFile() ? new CacheEntry(file, getMimeType(url)) : null;
    }

    /**
     * Takes a downloaded file into the cache as the url's file; when the download had several
     * listeners, the first took it and the others get the cached file.
     */
    public static File put(String url, File downloaded, String contentType) {
        File file = getCacheFile(url);
        if (!downloaded.exists() && file.isFile()) {
            return file;
        }
        if (!file.equals(downloaded)) {
            file.delete();
            if (!downloaded.renameTo(file)) {
                return null;
            }
        }
        if (contentType != null) {
            contentTypes.put(url, contentType);
        }
        return file;
    }

    /** The type the server gave the url's file, else the one that its extension names. */
    public static String getMimeType(String url) {
        String type = contentTypes.get(url);
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? null : type.split(";")[0].trim();
    }

    /** The file name of a url: its last path segment, or its MD5. */
    public static String fileName(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null || segment.isEmpty() ? md5(url) : segment;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
