package com.common.common.announcement.net;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

/**
 * The announcement server's answer: the announcement to show, if any.
 */
@Keep
public class AnnouncementGetInfoResponse extends NetResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AnnouncementGetInfoResponse{code=" + getCode() + ", msg=" + getMsg() + ", data=" + data + "}";
    }

    @Keep
    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }

        @Override
        public String toString() {
            return String.valueOf(announcementInfoDTO);
        }
    }

    /**
     * One announcement: type 1 text, 2 picture; frequency 1 every time, 2 once, 3 once a day; click behaviour
     * 1 closes the game, 2 closes the announcement.
     */
    @Keep
    public static class AnnouncementInfoDTO {
        private int id;
        private int announcementType;
        private int announcementFrequencyType;
        private int clickBehavior;
        private String announcementTitle;
        private String announcementContent;
        private AnnouncementImgDTO announcementImgDTO;

        public int getId() {
            return id;
        }

        public int getAnnouncementType() {
            return announcementType;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public int getClickBehavior() {
            return clickBehavior;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public AnnouncementImgDTO getAnnouncementImgDTO() {
            return announcementImgDTO;
        }

        @Override
        public String toString() {
            return "{id=" + id + ", type=" + announcementType + ", frequency=" + announcementFrequencyType + "}";
        }
    }

    @Keep
    public static class AnnouncementImgDTO {
        private String verticalScreenPicture;
        private String horizontalScreenPicture;

        public String getVerticalScreenPicture() {
            return verticalScreenPicture;
        }

        public String getHorizontalScreenPicture() {
            return horizontalScreenPicture;
        }
    }
}
