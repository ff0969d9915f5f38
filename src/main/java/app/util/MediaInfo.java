/*
 * Reads properties of a video file and of the device's decoders: where the moov box starts in the
 * file, the level of the first AVC or HEVC track, and the HEVC levels that decoders report. The
 * first walks top-level box headers by hand, the second uses MediaExtractor, and the third
 * enumerates MediaCodecList and names each level through reflection. The two file methods return
 * -1 on failure.
 */
package app.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.HashSet;

import org.json.JSONArray;

/** 获取视频信息 */
public class MediaInfo {

    /** 获取 moov 在文件中所处位置的百分比 */
    public static int getMoovPercent(File file) {
        // Returns -1 for a missing or empty file and for any read error. Otherwise it returns
        // moov's start offset as a whole percentage of the file length.
        if (file == null || !file.exists()) {
            return -1;
        }
        long fileSize = file.length();
        if (fileSize <= 0) {
            return -1;
        }

        long moovOffset = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] header = new byte[8];
            // Each top-level box begins with a 4-byte big-endian size and a 4-byte type. The loop
            // stops at moov, at end of file, or when a body cannot be fully skipped.
            while (inputStream.read(header) == 8) {
                // Masking with 0xFFL keeps each byte unsigned, so the bytes 00 00 01 00 give a
                // size of 256.
                long atomSize = (header[0] & 0xFFL) << 24;
                atomSize |= (header[1] & 0xFFL) << 16;
                atomSize |= (header[2] & 0xFFL) << 8;
                atomSize |= (header[3] & 0xFFL);

                if (header[4] == 'm' && header[5] == 'o' && header[6] == 'o' && header[7] == 'v') {
                    break;
                }

                long bodySize = atomSize - 8; // 8 bytes of header already read
                if (bodySize > 0) {
                    if (inputStream.skip(bodySize) < bodySize) {
                        break; // skip() could not skip enough
                    }
                }
                // Sums the sizes of the boxes before moov. If the walk reaches end of file without
                // finding moov, the total nears the file length and the result nears 100.
                moovOffset += atomSize;
            }
        } catch (Exception ignored) {
            return -1;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
        }
        // Example: a 32-byte ftyp and a 968-byte mdat before moov in a 2000-byte file give 1000 *
        // 100 / 2000 = 50. The float is truncated toward zero.
        return (int) ((moovOffset * 100f) / fileSize);
    }

    /** 获取视频的 codec level */
    public static int getAvcHevcLevel(String filePath) {
        // Stays -1 when no AVC or HEVC track declares a level.
        int res = -1;
        MediaExtractor extractor = null;

        try {
            extractor = new MediaExtractor();
            // A bad path or unreadable source lands in the catch and returns -1. The finally block
            // releases the extractor on every path.
            extractor.setDataSource(filePath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat fmt = extractor.getTrackFormat(i);
                String mime = fmt.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)
                    || MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)) {
                    // The first AVC or HEVC track carrying KEY_LEVEL wins; tracks without that key
                    // are passed over.
                    if (fmt.containsKey(MediaFormat.KEY_LEVEL)) {
                        res = fmt.getInteger(MediaFormat.KEY_LEVEL);
                        break; // found => stop
                    }
                }
            }
        } catch (Throwable ignored) {
            return -1;
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
        return res;
    }

    /** 获取 HEVC level 对应的常量名 */
    private static String getProfileLevelName(int level) {
        // Returns the name of the first public int field containing HEVC whose value equals level,
        // or the decimal number if none matches. getFields returns fields in no particular order.
        Field[] field = MediaCodecInfo.CodecProfileLevel.class.getFields();
        for (Field value : field) {
            String fieldName = value.getName();
            if (value.getType() == int.class && fieldName.contains("HEVC")) {
                try {
                    if (value.getInt(null) == level) {
                        return fieldName;
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return String.valueOf(level);
    }

    /** 获取设备 HEVC 解码器支持的 level */
    public static JSONArray getHevcProfiles() {
        // A set, so a level reported by several decoders appears once. The JSON array follows the
        // set's iteration order, which is unspecified.
        HashSet<String> listProfile = new HashSet<>();
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
            // Encoders are skipped, and from Android Q aliases are too, so each real decoder is
            // scanned once.
            if (codecInfo.isEncoder()) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codecInfo.isAlias()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    MediaCodecInfo.CodecCapabilities capabilities =
                        codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                    if (capabilities != null) {
                        MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
                        for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                            // Only the level of each profile/level pair is kept; the profile value
                            // is ignored.
                            listProfile.add(getProfileLevelName(profileLevel.level));
                        }
                    }
                }
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (String line : listProfile) {
            jsonArray.put(line);
        }
        return jsonArray;
    }
}
