/*
 * Downloads a video from a URL into a file in the temp directory on a background thread. Back on
 * the main thread, it tells the listener the result: success with the file path, or failure.
 * doInBackground adds the URL to AdvantaRequest.requestIngVideoMaterial and onPostExecute removes
 * it, so that set marks downloads in progress. doInBackground sets path, and onPostExecute later
 * reads it.
 */
package com.renralin.advanta.ad.videoact;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.renralin.advanta.listener.AdVantaRequestVideoListener;
import com.renralin.advanta.net.request.AdvantaRequest;
import com.renralin.advanta.utils.AdvantaUtil;
import com.renralin.advanta.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadVideoTask extends AsyncTask {

   /**
    * Absolute path of the temp download file; it stays empty until doInBackground runs.
    */
   private String path = "";

   private String fileName = "";

   private String videoUrl;

   private AdVantaRequestVideoListener adVantaRequestVideoListener;

   public LoadVideoTask(AdVantaRequestVideoListener adVantaRequestVideoListener, @NonNull String videoUrl, String fileName) {
      this.adVantaRequestVideoListener = adVantaRequestVideoListener;
      this.videoUrl = videoUrl;
      this.fileName = fileName;
   }

   private void log(String msg) {
      LogUtils.logD(" LoadVideoTask " + msg);
   }

   @Override
   public void onPostExecute(Object o) {
      log(" onPostExecute result " + o);
      File advantaFile = AdvantaUtil.getAdvantaDir();
      // Any one of these means failure: no advanta directory, a result that is not Boolean true,
      // or moveFile returning false. Because of short-circuiting, moveFile runs only after a
      // successful download.
      if (advantaFile == null || !(o instanceof Boolean) || !(Boolean) o || !AdvantaUtil.moveFile(path, advantaFile.getAbsolutePath())) {
         //  异步下载失败，删除文件
         AdvantaUtil.deleteFile(fileName);
         adVantaRequestVideoListener.onRequestFailure("");
      } else {
         adVantaRequestVideoListener.onRequestSuccess(path);
      }
      // Runs on both branches, so the URL leaves the in-progress set whatever the outcome.
      AdvantaRequest.requestIngVideoMaterial.remove(videoUrl);
   }


   @Override
   public Boolean doInBackground(Object... objects) {
      AdvantaRequest.requestIngVideoMaterial.add(videoUrl);
      File file = new File(AdvantaUtil.getAdvantaVideoTemp(), fileName);
      path = file.getAbsolutePath();
      log("  doInBackground path " + path);
      log("  videoUrl " + videoUrl);
      InputStream inputStream = null;
      FileOutputStream fos = null;
      try {
         // A leftover file with the same name from an earlier attempt is removed before the new
         // download starts.
         if (file.exists()) {
            file.delete();
         }
         file.createNewFile();
         URL mUrl = new URL(videoUrl);
         URLConnection conn = mUrl.openConnection();
         inputStream = conn.getInputStream();
         byte[] bytes = new byte[1024];
         fos = new FileOutputStream(file);
         int len;
         // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
         while ((len = inputStream.read(bytes)) != -1) {
            fos.write(bytes, 0, len);
         }
         return true;
      } catch (Exception e) {
         if (file.exists()) {
            file.delete();
         }
         return false;
      } finally {
         // Both streams are closed on either outcome; exceptions from close are ignored so they
         // cannot change the returned result.
         try {
            if (inputStream != null) {
               inputStream.close();
            }
            if (fos != null) {
               fos.close();
            }
         } catch (Exception e) {

         }
      }
   }
}
