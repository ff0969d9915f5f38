/*
 * Holds one report about an image shown in a view: the activity name, a view trace, the image and
 * view sizes as text, the byte length stored in kilobytes, a ratio and a tag string, plus a
 * creation timestamp. equals and hashCode use every field except the timestamp, so two reports of
 * the same image made at different times count as equal and hash alike. toString renders the
 * fields as multi-line text with the length suffixed "Kb".
 */
package com.common.apm.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

@Keep
public class BigImageReportBean {
    String actName;
    String viewTrace;
    String imageSize;
    String viewSize;
    long imageLength;
    float excRatio;
    String imageTag;
    /**
     * Set once at construction and left out of equals and hashCode.
     */
    long timestamp = System.currentTimeMillis();

    public BigImageReportBean(String actName, String viewTrace, String imageSize, String viewSize, long imageLength, float excRatio, Object imageTag) {
        this.actName = actName;
        this.viewTrace = viewTrace;
        this.imageSize = imageSize;
        this.viewSize = viewSize;
        // Integer division truncates: 2047 bytes gives 1, and anything under 1024 bytes gives 0.
        this.imageLength = imageLength / 1024;
        this.excRatio = excRatio;
        // A null tag becomes an empty string, so equals can always call imageTag.equals.
        this.imageTag = null == imageTag ? "" : imageTag.toString();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final BigImageReportBean other = (BigImageReportBean) obj;

        // True only when every compared field matches; the string fields of this object are
        // dereferenced, so equals expects them non-null.
        return !(!actName.equals(other.actName)
                || !viewTrace.equals(other.viewTrace)
                || !imageSize.equals(other.imageSize)
                || !viewSize.equals(other.viewSize)
                || imageLength != other.imageLength
                || !imageTag.equals(other.imageTag)
                || excRatio != other.excRatio);
    }

    public String getActName() {
        return actName;
    }

    public float getExcRatio() {
        return excRatio;
    }

    public long getImageLength() {
        return imageLength;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getImageTag() {
        return imageTag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getViewSize() {
        return viewSize;
    }

    public String getViewTrace() {
        return viewTrace;
    }

    @Override
    public int hashCode() {
        // Boxes the long and float so they hash with the strings, over the same fields equals
        // compares.
        return Arrays.hashCode(new Object[]{
                actName, viewTrace, imageSize, viewSize, imageLength, excRatio, imageTag
        });
    }

    @NonNull
    @Override
    public String toString() {
        return "actName:" + actName +
                "\nviewTrace:\n" + viewTrace +
                "\nimageSize:" + imageSize +
                "\nviewSize:" + viewSize +
                "\nimageLength:" + imageLength + "Kb" +
                "\nexcRatio:" + excRatio +
                "\nimageTag:" + imageTag;
    }
}
