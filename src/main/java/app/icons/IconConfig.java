/*
 * Holds one icon configuration: a project id, a version string and a list of IconInfo entries.
 * equals and hashCode use only cfgVer and iconItems, so two configs that differ only in pid
 * compare equal.
 */
package app.icons;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * icon配置实体类
 */
public class IconConfig {
    private String pid = "";  //项目id
    private String cfgVer = "0";  //当前配置版本
    /**
     * The default list is synchronized, but the constructor and setIconItems store the caller's
     * list as passed, so that guarantee then depends on the caller.
     */
    private List<IconInfo> iconItems = Collections.synchronizedList(new ArrayList<>()); //icon配置

    public IconConfig() {
    }
    public IconConfig(String pid, String cfgVer, List<IconInfo> iconItems) {
        this.pid = pid;
        this.cfgVer = cfgVer;
        this.iconItems = iconItems;
    }



    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IconConfig config = (IconConfig) obj;
        // List equality compares entries in order with IconInfo.equals, so the same icons in a
        // different order make the configs unequal.
        return Objects.equals(cfgVer, config.cfgVer) && Objects.equals(iconItems, config.iconItems);
    }


    public String getCfgVer() {
        return cfgVer;
    }

    public List<IconInfo> getIconItems() {
        return iconItems;
    }

    public String getPid() {
        return pid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cfgVer, iconItems);
    }

    public void setCfgVer(String cfgVer) {
        this.cfgVer = cfgVer;
    }

    public void setIconItems(List<IconInfo> iconItems) {
        this.iconItems = iconItems;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @NonNull
    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // The items are printed through their own toString, one entry after another.
        return String.format("pid: %s, cfgVer: %s, iconItems: %s", pid, cfgVer, iconItems);
    }
}
