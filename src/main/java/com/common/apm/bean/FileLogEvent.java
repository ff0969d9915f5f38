/*
 * An event named "apm_event" tied to a log file named "<messageId>_<label>.log" in an "APM" folder
 * under the app's files directory. One constructor makes a fresh random id; the other recovers the
 * id from an existing file's name, so an earlier file can be reopened under the same id. appendLog
 * opens the file on its first call and writes each message wrapped in tags; fieldsToJson adds the
 * id and type code before serializing.
 */
package com.common.apm.bean;

import android.content.Context;
import android.text.TextUtils;

import apm.types.CrashType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.json.JSONObject;

public final class FileLogEvent extends EventBean {

    /**
     * Used both as the file-name prefix and as the event id.
     */
    public final String messageId;
    public String filePath;

    /**
     * Opened on the first appendLog call and kept open for later calls.
     */
    public RandomAccessFile logFile;

    public FileLogEvent(CrashType eventType) {
        this.eventName = "apm_event";
        this.messageId = UUID.randomUUID().toString();
        this.eventType = eventType;
    }

    public FileLogEvent(CrashType eventType, String filePath) {
        this.eventName = "apm_event";
        if (!TextUtils.isEmpty(filePath)) {
            // Example: "/x/APM/abc_label.log" gives tempStr "/abc_label.log" and id "abc"; the
            // path must contain a separator and the name an underscore, or substring throws.
            String tempStr = filePath.substring(filePath.lastIndexOf(File.separator));
            String messageId = tempStr.substring(1, tempStr.indexOf("_"));
            this.messageId = messageId;
            this.filePath = filePath;
        } else {
            this.messageId = UUID.randomUUID().toString();
        }
        this.eventType = eventType;
    }

    @Override
    public final String getCrashFilePath() {
        return filePath;
    }

    @Override
    public final String getEventId() {
        return messageId;
    }

    @Override
    public final JSONObject fieldsToJson() {
        // Written into the shared map, so each call overwrites the same two keys; eventType must
        // be non-null here.
        uploadFields.put("message_id", messageId);
        uploadFields.put("business_type", eventType.code);
        return super.fieldsToJson();
    }

    /**
     * Appends a tagged section to this event's log file, creating the file on first use.
     */
    public final void appendLog(Context context, String actionName, String msg) {
        File file = null;

        // Only the first call that gets a file opens it; later calls reuse logFile.
        if (null == logFile) {
            if (TextUtils.isEmpty(filePath)) {
                String fileName = messageId + "_" + eventType.label + ".log";
                String path = context.getFilesDir() + File.separator + "APM";
                File parent = new File(path);
                if (!parent.exists()) {
                    parent.mkdir();
                }
                file = new File(parent, fileName);
                // A leftover file with the same name is removed so this event's log starts empty.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // On failure filePath stays unset and logFile stays null.
                    file = null;
                }
                if (null != file) {
                    filePath = file.getAbsolutePath();
                }
            } else {
                file = new File(filePath);
            }

            if (null != file) {
                try {
                    // "rws" writes content and metadata to storage synchronously on each write;
                    // seeking to the end makes writes append to any existing content.
                    logFile = new RandomAccessFile(file, "rws");
                    logFile.seek(logFile.length());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Each entry looks like "<action>\n" + msg + "</action>\n\n"; no newline is added after
        // msg.
        String openTag = "<" + actionName + ">\n";
        String closeTag = "</" + actionName + ">\n\n";

        try {
            // If the file could not be opened, logFile is null and the exception is caught below,
            // so the entry is dropped.
            logFile.write(openTag.getBytes("UTF-8"));
            if (!TextUtils.isEmpty(msg)) {
                logFile.write(msg.getBytes("UTF-8"));
            }
            logFile.write(closeTag.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
