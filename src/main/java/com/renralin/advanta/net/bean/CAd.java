/*
 * Describes one extra image creative of a Resource: its width, height, image URL, file type code
 * and an occasion string. It has plain getters and setters with no checks, and Resource keeps a
 * list of these.
 */
package com.renralin.advanta.net.bean;

public class CAd {

    /**
     * Width and height are ints here, while Resource keeps its own w and h as Strings.
     */
    private int cAdw;//宽
    private int cAdh;//高
    private String cAdRes;//图片地址url
    private int cAdType;//图片文件类型(1=jpg;2=png;3=gif)
    private String occasion;


    /**
     * Accessors use an upper-case C, as in getCAdRes and setCAdType, although the fields begin
     * with a lower-case c.
     */
    public String getCAdRes() {
        return cAdRes;
    }

    public int getCAdType() {
        return cAdType;
    }

    public int getCAdh() {
        return cAdh;
    }

    public int getCAdw() {
        return cAdw;
    }

    public String getOccasion() {
        return occasion;
    }

    public void setCAdRes(String cAdRes) {
        this.cAdRes = cAdRes;
    }

    public void setCAdType(int CAdType) {
        this.cAdType = CAdType;
    }

    public void setCAdh(int cAdh) {
        this.cAdh = cAdh;
    }

    public void setCAdw(int cAdw) {
        this.cAdw = cAdw;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    @Override
    public String toString() {
        return "CAd{" +
                "cAdw=" + cAdw +
                ", cAdh=" + cAdh +
                ", cAdRes='" + cAdRes + '\'' +
                ", cAdType=" + cAdType +
                ", occasion='" + occasion + '\'' +
                '}';
    }
}
