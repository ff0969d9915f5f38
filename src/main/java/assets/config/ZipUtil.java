/*
 * Builds local folders under AppFileUtils.getLocatDirPath(): api_save_zip and api_save_document
 * when isSavePath is false, api_backup_zip and api_backup_document when it is true. Unpacking
 * writes the incoming stream to "<zip folder><name>.zip", creates the document folder and extracts
 * into it with ZipUtils.unzipFromFile. It returns true only if no IOException or UnZipException
 * was thrown. Alongside this sit file helpers for recursive copy and delete, bitmap decoding and
 * writing bytes or streams to files.
 */
package assets.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.common.zipfile.UnZipException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import api.AppFileUtils;
import api.ApiLog;
import app.zip.ZipUtils;

public class ZipUtil {
	private static String TAG = "ComZipUtil";

	private static String API_SAVA_ZIP = "api_save_zip";
	private static String API_SAVA_DOCUMENT = "api_save_document";
	
	private static String API_BACKUP_ZIP = "api_backup_zip";
	private static String API_BACKUP_DOCUMENT = "api_backup_document";
	
	/**
	 * 拷贝文件
	 */
	public static boolean CopyFilePath(String docPath, String url) {
		ApiLog.LogD("CopyFilePath", " backupPath : " + docPath);
		ApiLog.LogD("CopyFilePath", " path : " + url);

		// Clears the destination first so it ends up as a fresh copy of docPath. deleteFile leaves
		// an empty destination directory in place, and copyFolder then reuses it.
		File oldPath = new File(url);
		deleteFile(oldPath);

		return copyFolder(docPath, url);
	}
	
	public static boolean copyFolder(String oldPath, String newPath) {
		try {
			File newDir = new File(newPath);
			// The directory is created only if absent, and a failure to create it returns false
			// before anything is copied.
			if (!newDir.exists() && !newDir.mkdirs()) { // 如果文件夹不存在 则建立新文件夹
				ApiLog.LogD("--Method--", "copyFolder: cannot create directory.");
				return false;
			}

			File oldDir = new File(oldPath);
			// list() gives bare names, so each is joined to oldPath, adding a separator unless
			// oldPath already ends with one.
			String[] file = oldDir.list();
			File temp = null;

			for (int i = 0; i < file.length; i++) {
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isDirectory()) { // 如果是子文件夹
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				} else {
					// Each plain entry must exist, be a file and be readable. The first failure
					// stops the whole copy with false, and files already copied remain.
					if (!temp.exists()) {
						ApiLog.LogD("--Method--", "copyFolder:  oldFile not exist.");
						return false;
					} else if (!temp.isFile()) {
						ApiLog.LogD("--Method--", "copyFolder:  oldFile not file.");
						return false;
					} else if (!temp.canRead()) {
						ApiLog.LogD("--Method--", "copyFolder:  oldFile cannot read.");
						return false;
					} else {
						FileInputStream fileInputStream = new FileInputStream(temp);
						try {
							FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + (temp.getName()).toString());
							try {
								// Copies in 1 KB chunks. The nested finally blocks close the
								// output stream and then the input stream, even when a write
								// fails.
								byte[] buffer = new byte[1024];
								int byteRead;
								while ((byteRead = fileInputStream.read(buffer)) != -1) {
									fileOutputStream.write(buffer, 0, byteRead);
								}
								fileOutputStream.flush();
							} finally {
								fileOutputStream.close();
							}
						} finally {
							fileInputStream.close();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception thrown during listing or copying turns into a false result.
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	 public static void deleteFile(File file) {  
         // Deletes depth-first because File.delete removes only empty directories. A directory
         // with no children, or one that cannot be listed, returns early and is left in place.
         if (file.isDirectory()) {  
             File[] files = file.listFiles();  
             if(files == null || files.length < 1){
            	 return;
             }
             for (int i = 0; i < files.length; i++) {  
                 deleteFile(files[i]);  
             }  
             file.delete();  
         }else{  
             // A path that does not exist is a no-op.
             if (file.exists()) {  
                 file.delete();  
             }  
         }  
     } 
	
	/**
	 * Unpacks the zip held in stream into the save or backup folders and logs the paths it uses.
	 */
	public static boolean unPackApiConfigZipFile(String fileName, boolean isSavePath, InputStream stream) {
		boolean isSuccess = false;
		try {
			// 创建文件夹
			String zipPath = getZipPatch(isSavePath);
			// With no local directory it returns false without reading or closing stream.
			if (TextUtils.isEmpty(zipPath)) {
				isSuccess = false;
			} else {
				ApiLog.LogD(TAG, "zipPath : " + zipPath);
				File zipFile = new File(zipPath);
				if (!zipFile.exists()) {
					zipFile.mkdirs();
				}
				// 创建zip文件夹
				File apZipFile = new File(zipPath + fileName + AssetFile._ZIP);
				// createNewFile returns false when the file already exists. The FileOutputStream
				// in writeStreamToFile overwrites it anyway, so an older zip with this name is
				// replaced.
				apZipFile.createNewFile();
				ApiLog.LogD(TAG, "zipFile : " + apZipFile.getAbsolutePath()); 
				// writeStreamToFile closes stream, so the caller must not reuse it.
				writeStreamToFile(stream, apZipFile);
				// 创建解压的文件夹
				String documentPath = getDocumentPath(isSavePath);
				
				File documentFile = new File(documentPath);
				if (!documentFile.exists()) {
					documentFile.mkdirs();
				}
				ApiLog.LogD(TAG, "documentPath : " + documentFile.getAbsolutePath());
				// 解压
				ZipUtils.unzipFromFile(zipPath + fileName + AssetFile._ZIP, documentPath);
				
				// Reached only if the unzip returned without throwing. Runtime exceptions are not
				// caught here and propagate to the caller.
				isSuccess = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
			ApiLog.LogE(TAG, "zipPath e: " + e.getMessage());
		} catch (UnZipException e) {
			isSuccess = false;
			ApiLog.LogE(TAG, "zipPath UnZipException e: " + e.getMessage());
		}
		return isSuccess;
	}
	
	
	/**
	 * 压缩文件包存在的路径
	 */
	public static String getZipPatch(boolean isSavePath) {
		// For a base "/data/x" this gives "/data/x/api_save_zip/". The trailing separator lets
		// callers append a file name directly. An empty base returns null.
		String filePath = AppFileUtils.getLocatDirPath();
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		String zipPath = isSavePath ? API_BACKUP_ZIP : API_SAVA_ZIP;

		if (filePath.endsWith(File.separator)) {
			filePath = filePath + zipPath + File.separator;
		} else {
			filePath = filePath + File.separator + zipPath + File.separator;
		}
		return filePath;
	}

	/**
	 * 文件保存的路径
	 */
	public static String getDocumentPath(boolean isSavePath) {
		// Unlike getZipPatch, this has no trailing separator and no check for an empty base.
		String filePath = AppFileUtils.getLocatDirPath();
		String zipPath = isSavePath ? API_BACKUP_DOCUMENT : API_SAVA_DOCUMENT;
		if (filePath.endsWith(File.separator)) {
			filePath = filePath + zipPath;
		} else {
			filePath = filePath + File.separator + zipPath;
		}
		return filePath;
	}

	/**
	 * 解压后指定文件夹的路径
	 */
	public static String getDocumentPath(String folderName, boolean isSavePath) {
		// For a base "/data/x/" and isSavePath true, this gives "/data/x/api_backup_document/" +
		// folderName.
		String filePath = AppFileUtils.getLocatDirPath();
		String documentDir = isSavePath ? API_BACKUP_DOCUMENT : API_SAVA_DOCUMENT;
		if (filePath.endsWith(File.separator)) {
			return filePath + documentDir + File.separator + folderName;
		}
		return filePath + File.separator + documentDir + File.separator + folderName;
	}


	/**
	 * Same steps as unPackApiConfigZipFile, without logging the zip and document paths.
	 */
	public static boolean unPackZipFile(String fileName, boolean isSavePath, InputStream stream) {
		boolean isSuccess = false;
		try {
			// 创建文件夹
			String zipPath = getZipPatch(isSavePath);
			if (TextUtils.isEmpty(zipPath)) {
				isSuccess = false;
			} else {
				File zipFile = new File(zipPath);
				if (!zipFile.exists()) {
					zipFile.mkdirs();
				}
				// 创建zip文件夹
				File apZipFile = new File(zipPath + fileName + AssetFile._ZIP);
				apZipFile.createNewFile();

				writeStreamToFile(stream, apZipFile);
				// 创建解压的文件夹
				String documentPath = getDocumentPath(isSavePath);
				
				File documentFile = new File(documentPath);
				if (!documentFile.exists()) {
					documentFile.mkdirs();
				}
				// 解压
				ZipUtils.unzipFromFile(zipPath + fileName + AssetFile._ZIP, documentPath);
				
				isSuccess = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
			ApiLog.LogE(TAG, "zipPath e: " + e.getMessage());
		} catch (UnZipException e) {
			isSuccess = false;
			ApiLog.LogE(TAG, "UnZipException e: " + e.getMessage());
		}
		return isSuccess;
	}
	
	/**
	 * 获取本地文件文件
	 */
	public static Bitmap getImageFromFilePath(String name) {
		Bitmap bitmap = null;

		// Returns null when the file is missing. BitmapFactory.decodeFile also returns null when
		// the data cannot be decoded.
		File file = new File(name);
		if (!file.exists()) {
			ApiLog.LogD("getImageFromFilePath", "exists fail : ");
		} else {
			bitmap = BitmapFactory.decodeFile(name);
		}
		return bitmap;
	}
	
	
	 /**
	 * 写入文件内容
	 */
	public static void writeBytes(byte[] value, String path, String fileName)
			throws IOException {
		// mkdir creates only the last folder level, and fileName is appended with no separator, so
		// path must end with one.
		File apZipFile = new File(path);
		if (!apZipFile.exists()) {
			apZipFile.mkdir();
		}

		apZipFile = new File(path + fileName);
		apZipFile.createNewFile();

		BufferedOutputStream out = null;
		FileOutputStream bos = null;
		try {
			bos = new FileOutputStream(apZipFile);
			out = new BufferedOutputStream(bos);
			out.write(value);
		} finally {
			if (out != null) {
				out.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}
	
	public static void writeStreamToFile(InputStream stream, File apZipFile)
	throws IOException {
		FileOutputStream bos = null;

		BufferedInputStream bufferIn = null;
		BufferedOutputStream out = null;
		try {
			// Copies in 5 KB chunks. The finally block closes the caller's stream through
			// bufferIn, then the output streams.
			bufferIn = new BufferedInputStream(stream);
			bos = new FileOutputStream(apZipFile);

			out = new BufferedOutputStream(bos);
			int len = -1;
			int bufferSize = 5 * 1024;
			byte[] buffer = new byte[bufferSize];
			while ((len = bufferIn.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			if (bufferIn != null) {
				bufferIn.close();
			}
			if (out != null) {
				out.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}
}
