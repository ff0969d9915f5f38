/*
 * Holds a file array and an int index, both set once by the constructor; the getters return them
 * as stored, and the array is returned without copying.
 */
package app.archive;

import java.io.File;

public class FileBatch {
    private File[] files;
    private int index;

    public FileBatch(File[] files, int index) {
        this.files = files;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public File[] getFiles() {
        return files;
    }
}
