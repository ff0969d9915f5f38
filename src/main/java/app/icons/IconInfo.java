/*
 * Describes one icon entry: id, image URL, title, priority, store URL, package name and an
 * embedded download flag. equals and hashCode cover the first six fields and leave out
 * embeddedDownload. Two entries that differ only in that flag therefore compare equal, and
 * IconConfig equality, which compares these entries, ignores the flag as well.
 */
package app.icons;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Icon单项配置实体类
 */
public class IconInfo {

    private String id;  //icon唯一ID
    private String iconUrl;    //icon Url
    private String title; //icon显示标题
    /**
     * With the no-argument constructor this stays 0 until setPriority is called.
     */
    private int priority; //icon显示优先级
    private String storeUrl;  //application url
    private String packageName; //app包名
    /**
     * Neither constructor sets this, so it starts false and changes only through
     * setEmbeddedDownload.
     */
    private boolean embeddedDownload = false; //是否内置下载

    public IconInfo(){

    }

    public IconInfo(String id,String iconUrl,String title,int priority,String storeUrl,String pkgName){
        this.id = id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.priority = priority;
        this.storeUrl = storeUrl;
        this.packageName = pkgName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IconInfo other = (IconInfo) obj;
        // Priority is compared first as a plain int; the string fields are compared with
        // Objects.equals, so two null values count as equal.
        return priority == other.priority && Objects.equals(id, other.id)
                && Objects.equals(iconUrl, other.iconUrl)
                && Objects.equals(title, other.title)
                && Objects.equals(storeUrl, other.storeUrl)
                && Objects.equals(packageName, other.packageName);
    }



    public boolean getEmbeddedDownload() {
        return embeddedDownload;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal entries always get equal hash codes.
        return Objects.hash(id, iconUrl, title, priority, storeUrl, packageName);
    }

    public void setEmbeddedDownload(boolean embeddedDownload) {
        this.embeddedDownload = embeddedDownload;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }



    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // iconUrl is printed under the label "url", and embeddedDownload is left out.
        return String.format("id: %s, title: %s, priority: %s, packageName: %s, url: %s, storeUrl: %s", id, title, priority, packageName, iconUrl, storeUrl);
    }
}
