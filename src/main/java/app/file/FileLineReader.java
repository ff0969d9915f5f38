/*
 * Passes a path, charset name, perms value and permissions object unchanged to
 * BaseFileReader.readLines and returns its list.
 */
package app.file;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/** Reads the lines of a file. */
public final class FileLineReader extends BaseFileReader {
    public static List readLines(Path path, String charset,
                                 int perms, Object permissions) throws IOException {
        return BaseFileReader.readLines(
                path,
                charset,
                perms,
                permissions
        );
    }
}
