/*
 * Stand-in for the APK expansion zip library's reader: reads each zip's central directory and hands
 * out file descriptors over the stored (uncompressed) entries, as the platform's media players take them.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ZipResourceFile {

    private static final class Entry {
        File file;
        long dataOffset;
        long length;
        boolean stored;
    }

    private final Map<String, Entry> entries = new HashMap<>();

    /** Adds one zip; its entries replace those of the same name added before. */
    void addPatchFile(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long size = raf.length();
            int tail = (int) Math.min(size, 22 + 0xFFFF);
            ByteBuffer end = read(raf, size - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                throw new IOException("Not a zip file: " + file);
            }
            int count = end.getShort(eocd + 10) & 0xFFFF;
            long dirSize = end.getInt(eocd + 12) & 0xFFFFFFFFL;
            long dirOffset = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            ByteBuffer dir = read(raf, dirOffset, (int) dirSize);
            int pos = 0;
            for (int i = 0; i < count; i++) {
                if (dir.getInt(pos) != 0x02014b50) {
                    throw new IOException("Broken zip directory: " + file);
                }
                int method = dir.getShort(pos + 10) & 0xFFFF;
                long compressed = dir.getInt(pos + 20) & 0xFFFFFFFFL;
                int nameLen = dir.getShort(pos + 28) & 0xFFFF;
                int extraLen = dir.getShort(pos + 30) & 0xFFFF;
                int commentLen = dir.getShort(pos + 32) & 0xFFFF;
                long localOffset = dir.getInt(pos + 42) & 0xFFFFFFFFL;
                byte[] name = new byte[nameLen];
                dir.position(pos + 46);
                dir.get(name);
                ByteBuffer local = read(raf, localOffset, 30);
                Entry entry = new Entry();
                entry.file = file;
                entry.dataOffset = localOffset + 30 + (local.getShort(26) & 0xFFFF) + (local.getShort(28) & 0xFFFF);
                entry.length = compressed;
                entry.stored = method == 0;
                entries.put(new String(name, StandardCharsets.UTF_8), entry);
                pos += 46 + nameLen + extraLen + commentLen;
            }
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Null when the entry is missing or compressed, as only stored entries can be read in place. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        Entry entry = entries.get(assetPath);
        if (entry == null || !entry.stored) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(entry.file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry.dataOffset, entry.length);
        } catch (IOException e) {
            return null;
        }
    }
}
