package app.zip;

import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.zipfile.UnZipException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.util3.SdkLog;

/**
 * Extraction goes to outPath/<archive name without extension>, e.g. "/x/data.zip" into "/y" gives
 * "/y/data".
 */
public class ZipUtils {

    // TAG for logging
    private static final String TAG = "ZipUtils";

    /**
     * Check if the provided file and output paths are valid.
     * This method ensures that neither the file path nor the output path is empty,
     * and that the output path points to an existing directory.
     *
     * @param filePath The file path to check.
     * @param outPath  The output path to check.
     * @throws UnZipException If either path is invalid.
     */
    public static void checkPaths(String filePath, String outPath) throws UnZipException {
        // outPath must already exist as a directory; only the per-archive subfolder under it is
        // created.
        if (TextUtils.isEmpty(filePath)) {
            throw new UnZipException("Source path Empty");
        } else if (TextUtils.isEmpty(outPath) || !(new File(outPath).isDirectory())) {
            throw new UnZipException("Output path Empty or not directory");
        }
    }

    /**
     * Strip the file extension to get the filename without the extension.
     * This is used to create a separate directory for the .zip file with the same name
     * as the archive file.
     *
     * @param filename The original filename.
     * @return The filename without the file extension.
     * @throws UnZipException If the filename does not contain a valid extension.
     */
    public static String stripExtension(String filename) throws UnZipException {
        int index = filename.lastIndexOf(".");
        // Rejects names with no dot, a leading dot or a trailing dot: ".zip" and "a." throw, while
        // "a.b.zip" gives "a.b".
        if (index <= 0 || index >= filename.length() - 1) {
            throw new UnZipException("FileName without extension");
        }
        return filename.substring(0, index);
    }

    /**
     * Unzip the contents from a zip file specified by the path.
     * This method calls the unpackStream method to handle the actual unzipping.
     *
     * @param zipFilePath The path to the zip file.
     * @param outPath     The output directory where files should be unzipped.
     * @return The directory path where the files were extracted.
     * @throws UnZipException If there is an error during the unzipping process.
     */
    public static String unzipFromFile(String zipFilePath, String outPath) throws UnZipException {
        // Paths are checked before the folder is made, so bad input creates nothing.
        checkPaths(zipFilePath, outPath);
        File outputDir = prepareOutputDir(zipFilePath, outPath);

        // try-with-resources closes the file stream even when unpacking throws.
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath))) {
            return unpackStream(zipInputStream, outputDir.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    /**
     * Prepare the output directory, where the contents of the zip file will be extracted.
     *
     * @param zipFilePath The path to the zip file.
     * @param outPath     The base output directory.
     * @return The prepared output directory as a File object.
     * @throws UnZipException If there is an error preparing the output directory.
     */
    public static File prepareOutputDir(String zipFilePath, String outPath) throws UnZipException {
        File file = new File(zipFilePath);
        String fileName = file.getName();
        String folderName = stripExtension(fileName);
        String destinationDirectory = outPath + File.separator + folderName;
        File outputDir = new File(destinationDirectory);
        if (!outputDir.exists()) {
            // The mkdirs result is ignored; a failure here shows up later as a write error inside
            // unpackStream.
            outputDir.mkdirs();
        }
        return outputDir;
    }

    /**
     * Unzip the contents from an asset zip file.
     * This method reads the zip file from the assets folder and extracts the contents to the output directory.
     *
     * @param assetsPath The path to the zip file in the assets folder.
     * @param outPath    The output directory where files should be unzipped.
     * @return The directory path where the files were extracted.
     * @throws UnZipException If there is an error during the unzipping process.
     */
    public static String unzipFromAssets(String assetsPath, String outPath) throws UnZipException {
        checkPaths(assetsPath, outPath);
        // The folder name comes from the full asset path, so "@assets/dir/a.zip" extracts into
        // outPath/a.
        File outputDir = prepareOutputDir(assetsPath, outPath);
        // Removes every "@assets/" occurrence, not only the leading one, to get the
        // AssetManager-relative name.
        String zipFilePath = assetsPath.replace("@assets/", "");

        try (ZipInputStream zipInputStream = new ZipInputStream(UserApp.curApp().getResources().getAssets().open(zipFilePath))) {
            return unpackStream(zipInputStream, outputDir.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    /**
     * Unpack the stream contents of a zip file and extract its contents to the specified output path.
     * This method ensures that all the entries in the zip are properly unzipped, maintaining the directory structure.
     *
     * @param zipInputStream The ZipInputStream to read entries from.
     * @param outputFilePath The output directory where the files will be extracted.
     * @return The path where the files are extracted.
     * @throws UnZipException If there is an error during unpacking.
     * @throws IOException If an I/O error occurs during extraction.
     */
    public static String unpackStream(ZipInputStream zipInputStream, String outputFilePath) throws UnZipException, IOException {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            // Prevent directory traversal attack by checking the file path
            File entryFile = new File(outputFilePath + File.separator, zipEntry.getName());
            String entryCanonicalPath = entryFile.getCanonicalPath();
            // outputFilePath is expected to be canonical already, as both callers pass
            // getCanonicalPath(); the trailing separator stops "/out/abc" from matching "/out/ab".
            String outputCanonicalPath = outputFilePath + File.separator;

            // One escaping entry stops the whole unpack, and files written before it stay on disk.
            if (!entryCanonicalPath.startsWith(outputCanonicalPath)) {
                SdkLog.debugWithTag(TAG, "doOtherFileUnPack: file canonicalPath is outside of the target directory");
                throw new UnZipException("Entry is outside of the target directory");
            }

            if (zipEntry.isDirectory()) {
                // Create the directory entry if it does not exist
                if (!entryFile.exists() && !entryFile.mkdirs()) {
                    SdkLog.debugWithTag(TAG, "doUnPack: can't create/delete dir");
                    throw new UnZipException("doUnPack: can't create/delete dir");
                }
            } else {
                // Ensure parent directory for the file is created
                File parentDir = entryFile.getParentFile();
                if (parentDir != null) {
                    if (!parentDir.exists() && !parentDir.mkdirs()) {
                        SdkLog.debugWithTag(TAG, "doUnPack: can't create parent directory");
                        throw new UnZipException("Cannot create parent directory");
                    }
                    // Catches a parent that already exists as a regular file, which mkdirs would
                    // not replace.
                    if (!parentDir.isDirectory()) {
                        SdkLog.debugWithTag(TAG, "doUnPack: parent path is not a directory");
                        throw new UnZipException("Parent path is not a directory");
                    }
                }

                // Write the file's content
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(entryFile))) {
                    byte[] buffer = new byte[4096];
                    int read;
                    // read() returns -1 at the end of the current entry, not the end of the
                    // archive, so each file gets only its own bytes.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                }
            }
            // Moves the stream past any unread entry data before the next header is read.
            zipInputStream.closeEntry();
            zipEntry = zipInputStream.getNextEntry();
        }

        return outputFilePath;
    }

    /**
     * Zip a folder and its contents into a single zip file.
     * This method compresses the contents of a directory into a zip file.
     * It handles nested directories and adds all files recursively.
     * @return The path to the created zip file, or null if an I/O error occurs.
     * @throws UnZipException If the source or output path is empty.
     */
    public static String zipFile(String sourcePath, String zipPath) throws UnZipException {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(zipPath)) {
            throw new UnZipException("Source or output path Empty");
        }
        // A missing source produces an archive with no entries, because addToZip then finds
        // neither a directory nor a readable file... rather, FileInputStream throws and null is
        // returned.
        File sourceFile = new File(sourcePath);
        // Closing happens in reverse order, so the ZipOutputStream is finished before the file
        // stream closes.
        try (FileOutputStream fos = new FileOutputStream(zipPath);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            addToZip(sourceFile, sourceFile.getName(), zos);
        } catch (IOException e) {
            // I/O failures return null instead of throwing, and a partly written zip file may be
            // left at zipPath.
            return null;
        }
        return zipPath;
    }

    /**
     * Add files and directories to the zip stream.
     * This method is responsible for recursively adding files and directories to the zip file.
     *
     * @param file    The file or directory to add.
     * @param fileName The name of the file or directory in the zip file.
     * @param zipOut  The ZipOutputStream to write the entries to.
     * @throws IOException If there is an error during writing to the zip file.
     */
    private static void addToZip(File file, String fileName, ZipOutputStream zipOut) throws IOException {
        // Hidden files and folders, along with everything inside them, are left out of the
        // archive.
        if (file.isHidden()) {
            return;
        }
        // Directories get no entries of their own, so empty folders are not kept.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Entry names start with the source folder's name, so unzipping rebuilds that
                    // top folder.
                    addToZip(child, fileName + File.separator + child.getName(), zipOut);
                }
            }
            return;
        }
        byte[] buffer = new byte[1024];
        FileInputStream fis = new FileInputStream(file);
        try {
            zipOut.putNextEntry(new ZipEntry(fileName));
            int length;
            // Loops until read returns -1; a 0-byte read just writes nothing.
            while ((length = fis.read(buffer)) >= 0) {
                zipOut.write(buffer, 0, length);
            }
        } finally {
            fis.close();
        }
    }

}
