/*
 * Builds the directory and file paths a download writes to, and writes byte chunks at a given
 * position in a RandomAccessFile. It reports how much of a download is on disk, checking the
 * finished file before its .temp partial.
 */
package fileutil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadFileUtils {

    /**
     * Turns path into a directory by deleting a plain file at that path and creating any missing
     * directories; the result names fileName plus .temp inside it, and the file itself is not
     * created.
     */
    public static File getTempFile(String path, String fileName) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, fileName + ".temp");
        return file;
    }

    public static File getFile(String path, String fileName) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, fileName);
        return file;
    }

    /**
     * Writes the first offset bytes of buf starting at byte position seek, so offset acts as a
     * length here.
     */
    public static void writeBytes(RandomAccessFile file, byte[] buf, int seek, int offset, String filePath) throws IOException {
        file.seek(seek);
        file.write(buf, 0, offset);
    }


    /**
     * 已下载文件的大小
     */
    public static long getDownloadedSize(String path, String fileName) {

        // A finished file takes priority over the .temp file, and the result is 0 when neither
        // exists. Both lookups go through the helpers, so a plain file at path is deleted and the
        // directory is created as a side effect.
        File file = getFile(path, fileName);
        if (file.exists()) {
            return file.length();
        }

        File tempFile = getTempFile(path, fileName);
        if (tempFile.exists()) {
            return tempFile.length();
        }

        return 0;
    }
}
