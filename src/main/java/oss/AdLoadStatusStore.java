package oss;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stages a file for upload under the name that it is to have: a file of another name is copied
 * beside itself under that name, so that the upload's object key carries it.
 */
public class AdLoadStatusStore {
    public static String resolvePath(String fileName, String filePath) throws IOException {
        File source = new File(filePath);
        if (source.getName().equals(fileName)) {
            return filePath;
        }
        File staged = new File(source.getParentFile(), fileName);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(staged)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return staged.getPath();
    }
}
