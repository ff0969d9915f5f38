/*
 * Holds a VAST ad response as a mutable tree of plain objects. VastDocument holds a version and
 * one Ad, and the Ad holds an InLine with title, system, description, impression URLs, Creatives
 * and OM verification parameters. Each Creative may carry a Linear part (duration, tracking
 * events, video clicks, media files) and CompanionAds with a single Companion. Nothing here parses
 * or validates; other code fills the tree through the public fields or setters. Only the
 * impression list and the companion tracking list start non-null, so readers null-check each other
 * level. The toString methods nest to dump the whole tree over many lines.
 */
package com.alsatro.sdk.model;

import com.alsatro.sdk.omsdk.VerificationParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. A reader walks getAd().getInLine().getCreatives().getCreativeList(), and any
 * step can return null.
 */
public class VastDocument {
    /**
     * Kept as the raw text given, not parsed into a number, so "4.0" and "4" are different values.
     */
    public String version;
    public Ad ad;


    //region Ad类
    public static class Ad {
        /**
         * Stored as given; nothing checks it for uniqueness or format.
         */
        public String id;
        /**
         * Null until setInLine or a direct field write; getInLine returns it as is.
         */
        public InLine inLine;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInLine(InLine inLine) {
            this.inLine = inLine;
        }

        public InLine getInLine() {
            return inLine;
        }

        //region InLine类
        public static class InLine {
            public String adSystem;
            public String adTitle;
            public String description;
            /**
             * Starts as an empty list, so a fresh InLine never returns null here. The field is
             * public and can still be set to null, which is why addImpression and
             * getImpressionList both re-create it.
             */
            public List<String> impressionList = new ArrayList<>();

            /**
             * Re-creates the list if it was nulled, then appends without checking for duplicates
             * or null. Two calls with the same URL leave two equal entries.
             */
            public void addImpression(String impresion) {
                if (impressionList == null) impressionList = new ArrayList<>();
                impressionList.add(impresion);
            }

            /**
             * Null until set; no empty Creatives is created by default.
             */
            public Creatives creatives;
            /**
             * VerificationParams for the OM SDK, only stored here and printed by toString.
             */
            public VerificationParams omParams;

            public String getAdTitle() {
                return adTitle;
            }

            public Creatives getCreatives() {
                return creatives;
            }

            public String getDescription() {
                return description;
            }

            public String getAdSystem() {
                return adSystem;
            }

            public void setAdSystem(String adSystem) {
                this.adSystem = adSystem;
            }

            public void setAdTitle(String adTitle) {
                this.adTitle = adTitle;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setCreatives(Creatives creatives) {
                this.creatives = creatives;
            }

            public void setOmParams(VerificationParams omParams) {
                this.omParams = omParams;
            }

            /**
             * Swaps a null field for a new empty list before returning, and returns the live list,
             * so a caller's additions change this InLine.
             */
            public List<String> getImpressionList() {
                if (impressionList == null) {
                    impressionList = new ArrayList<>();
                }
                return impressionList;
            }

            public VerificationParams getOmParams() {
                return omParams;
            }

            @Override
            public String toString() {
                // Includes the nested Creatives text, so printing an InLine prints every creative,
                // media file and tracking URL under it.
                return "InLine{" +
                        "\nAdSystem='" + adSystem + '\'' +
                        ", \nAdTitle='" + adTitle + '\'' +
                        ", \nImpressionList=" + impressionList +
                        ", \nCreatives=" + creatives +
                        ", \nDescription='" + description + '\'' +
                        ", \nOMParams='" + omParams + '\'' +
                        '}' +
                        "\n";
            }
            //region Creatives类

            public static class Creatives {
                /**
                 * Null by default, with no lazy set-up, so getCreativeList can return null; a
                 * caller checks before iterating.
                 */
                public List<Creative> creativeList;

                public List<Creative> getCreativeList() {
                    return creativeList;
                }

                public void setCreativeList(List<Creative> creativeList) {
                    // Stores the caller's list reference as is, so later changes to that list show
                    // up here.
                    this.creativeList = creativeList;
                }

                @Override
                public String toString() {
                    // Prints "CreativeList=null" when the list was never set.
                    return "Creatives{" +
                            "CreativeList=" + creativeList +
                            '}';
                }

                //region Creative类
                public static class Creative {
                    public String id;
                    /**
                     * Kept as text, so String ordering puts "10" before "2"; numeric ordering
                     * needs Integer.parseInt, which throws on null or non-digits.
                     */
                    public String sequence;
                    /**
                     * Either linear or companionAds, or both, may be null for a given creative.
                     */
                    public Linear linear;
                    public CompanionAds companionAds;

                    public CompanionAds getCompanionAds() {
                        return companionAds;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setCompanionAds(CompanionAds companionAds) {
                        this.companionAds = companionAds;
                    }

                    public void setSequence(String sequence) {
                        this.sequence = sequence;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setLinear(Linear linear) {
                        this.linear = linear;
                    }

                    public Linear getLinear() {
                        return linear;
                    }

                    public String getSequence() {
                        return sequence;
                    }

                    @Override
                    public String toString() {
                        // Leading blank lines separate entries when a list of creatives is
                        // printed.
                        return "\n\nCreative{" +
                                "\nid='" + id + '\'' +
                                ", \nsequence='" + sequence + '\'' +
                                ", \nLinear=" + linear +
                                ", \nCompanionAds=" + companionAds +
                                '}';
                    }

                    //region Linear类
                    public static class Linear {
                        /**
                         * Raw duration text, not converted to seconds or milliseconds.
                         */
                        public String duration;
                        /**
                         * The three child containers stay null until their setters run.
                         */
                        public TrackingEvents trackingEvents;
                        public VideoClicks videoClicks;
                        public MediaFiles mediaFiles;

                        public String getDuration() {
                            return duration;
                        }

                        public void setDuration(String duration) {
                            this.duration = duration;
                        }

                        public void setMediaFiles(MediaFiles mediaFiles) {
                            this.mediaFiles = mediaFiles;
                        }

                        public void setTrackingEvents(TrackingEvents trackingEvents) {
                            this.trackingEvents = trackingEvents;
                        }

                        public void setVideoClicks(VideoClicks videoClicks) {
                            this.videoClicks = videoClicks;
                        }

                        public MediaFiles getMediaFiles() {
                            return mediaFiles;
                        }

                        public TrackingEvents getTrackingEvents() {
                            return trackingEvents;
                        }

                        public VideoClicks getVideoClicks() {
                            return videoClicks;
                        }

                        @Override
                        public String toString() {
                            // Prints the tracking, click and media file subtrees in turn.
                            return "Linear{" +
                                    "\nDuration=" + duration +
                                    ", \nTrackingEvents=" + trackingEvents +
                                    ", \nVideoClicks=" + videoClicks +
                                    ", \nMediaFiles=" + mediaFiles +
                                    '}';
                        }
                        // Mark: -TrackingEvents

                        public static class TrackingEvents {
                            /**
                             * Null by default, so getTrackingList can return null.
                             */
                            public List<Tracking> trackingList;

                            public List<Tracking> getTrackingList() {
                                return trackingList;
                            }

                            public void setTrackingList(List<Tracking> trackingList) {
                                this.trackingList = trackingList;
                            }

                            @Override
                            public String toString() {
                                return "TrackingEvents{" +
                                        "\nTrackingList=" + trackingList +
                                        '}';
                            }

                            public static class Tracking {
                                /**
                                 * Event name as raw text; no fixed set of names is checked.
                                 */
                                public String event;
                                /**
                                 * The URL paired with the event.
                                 */
                                public String url;

                                public String getEvent() {
                                    return event;
                                }

                                public String getUrl() {
                                    return url;
                                }

                                public void setEvent(String event) {
                                    this.event = event;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }

                                @Override
                                public String toString() {
                                    // Opens with a newline so each entry of a printed list starts
                                    // on its own line.
                                    return "\nTracking{" +
                                            "event='" + event + '\'' +
                                            ", url='" + url + '\'' +
                                            '}';
                                }
                            }
                        }
                        // Mark: -VideoClicks
                        public static class VideoClicks {
                            /**
                             * A single landing URL, unlike clickTrackingList, which may hold
                             * several tracking URLs.
                             */
                            public String clickThrough;
                            /**
                             * Null by default, so getClickTrackingList can return null.
                             */
                            public List<ClickTracking> clickTrackingList;

                            public String getClickThrough() {
                                return clickThrough;
                            }

                            public void setClickThrough(String clickThrough) {
                                this.clickThrough = clickThrough;
                            }

                            public void setClickTrackingList(List<ClickTracking> clickTrackingList) {
                                this.clickTrackingList = clickTrackingList;
                            }

                            public List<ClickTracking> getClickTrackingList() {
                                return clickTrackingList;
                            }

                            @Override
                            public String toString() {
                                return "VideoClicks{" +
                                        "\nClickThrough='" + clickThrough + '\'' +
                                        ", \nClickTrackingList=" + clickTrackingList +
                                        '}';
                            }

                            public static class ClickTracking {
                                /**
                                 * A click tracking entry holds only a URL; unlike Tracking it
                                 * carries no event name.
                                 */
                                public String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }

                                @Override
                                public String toString() {
                                    return "\nClickTracking{" +
                                            "url='" + url + '\'' +
                                            '}';
                                }
                            }
                        }
                        // Mark: -MediaFiles
                        public static class MediaFiles {
                            /**
                             * Null by default, so getMediaFileList can return null.
                             */
                            public List<MediaFile> mediaFileList;

                            public List<MediaFile> getMediaFileList() {
                                return mediaFileList;
                            }

                            public void setMediaFileList(List<MediaFile> mediaFileList) {
                                this.mediaFileList = mediaFileList;
                            }

                            @Override
                            public String toString() {
                                return "MediaFiles{" +
                                        "\nMediaFileList=" + mediaFileList +
                                        '}';
                            }

                            public static class MediaFile {
                                /**
                                 * The MIME-style type text; no value is checked.
                                 */
                                public String type;
                                /**
                                 * Width, height and bitrate are Strings. Width "1280" gives 1280
                                 * through Integer.parseInt, but "" or null makes parseInt throw.
                                 */
                                public String width;
                                public String height;

                                public String bitrate;
                                public String delivery;
                                /**
                                 * scalable and maintainAspectRatio are also kept as text rather
                                 * than booleans; Boolean.parseBoolean reads anything but a
                                 * case-insensitive "true" as false.
                                 */
                                public String scalable;
                                public String maintainAspectRatio;
                                /**
                                 * The media file's URL, stored as given.
                                 */
                                public String videoUrl;

                                public String getBitrate() {
                                    return bitrate;
                                }

                                public String getDelivery() {
                                    return delivery;
                                }

                                public String getHeight() {
                                    return height;
                                }

                                public String getMaintainAspectRatio() {
                                    return maintainAspectRatio;
                                }

                                public String getScalable() {
                                    return scalable;
                                }

                                public String getType() {
                                    return type;
                                }

                                public String getVideoUrl() {
                                    return videoUrl;
                                }

                                public String getWidth() {
                                    return width;
                                }

                                public void setType(String type) {
                                    this.type = type;
                                }

                                public void setWidth(String width) {
                                    this.width = width;
                                }

                                public void setHeight(String height) {
                                    this.height = height;
                                }

                                public void setBitrate(String bitrate) {
                                    this.bitrate = bitrate;
                                }

                                public void setDelivery(String delivery) {
                                    this.delivery = delivery;
                                }

                                public void setScalable(String scalable) {
                                    this.scalable = scalable;
                                }

                                public void setMaintainAspectRatio(String maintainAspectRatio) {
                                    this.maintainAspectRatio = maintainAspectRatio;
                                }

                                public void setVideoUrl(String videoUrl) {
                                    this.videoUrl = videoUrl;
                                }

                                @Override
                                public String toString() {
                                    // Prints height before width, then the other attributes in
                                    // field order, each on its own line.
                                    return "\nMediaFile{" +
                                            "\nheight='" + height + '\'' +
                                            ", width='" + width + '\'' +
                                            ", \ntype='" + type + '\'' +
                                            ", \nbitrate='" + bitrate + '\'' +
                                            ", \ndelivery='" + delivery + '\'' +
                                            ", \nscalable='" + scalable + '\'' +
                                            ", \nmaintainAspectRatio='" + maintainAspectRatio + '\'' +
                                            ", \nvideoUrl='" + videoUrl + '\'' +
                                            '}' +
                                            "\n";
                                }
                            }
                        }

                    }
                    //endregion Linear

                    // Mark: -CompanionAds
                    public static class CompanionAds {
                        /**
                         * Holds one Companion, not a list, so a document with several companions
                         * keeps only the one that was set.
                         */
                        public Companion companion;

                        public Companion getCompanion() {
                            return companion;
                        }

                        public void setCompanion(Companion companion) {
                            this.companion = companion;
                        }

                        @Override
                        public String toString() {
                            return "CompanionAds{" +
                                    "\ncompanion=" + companion +
                                    '}';
                        }

                        public static class Companion {
                            /**
                             * Sizes are text, like MediaFile's width and height.
                             */
                            public String width;
                            public String height;
                            /**
                             * Creative type text as given.
                             */
                            public String creativeType;
                            /**
                             * Both staticResource and htmlResource can be set at once; nothing
                             * here picks one over the other.
                             */
                            public String staticResource;
                            public String htmlResource;
                            /**
                             * The companion's own click-through URL, separate from the video's
                             * clickThrough.
                             */
                            public String clickThrough;
                            /**
                             * Uses CompanionTrackingEvents, a separate type from Linear's
                             * TrackingEvents, so the two lists cannot be swapped.
                             */
                            public CompanionTrackingEvents trackingEvents;

                            public String getClickThrough() {
                                return clickThrough;
                            }

                            public String getCreativeType() {
                                return creativeType;
                            }

                            public String getHeight() {
                                return height;
                            }

                            public String getHtmlResource() {
                                return htmlResource;
                            }

                            public String getStaticResource() {
                                return staticResource;
                            }

                            public CompanionTrackingEvents getTrackingEvents() {
                                return trackingEvents;
                            }

                            public void setClickThrough(String clickThrough) {
                                this.clickThrough = clickThrough;
                            }

                            public void setCreativeType(String creativeType) {
                                this.creativeType = creativeType;
                            }

                            public void setHeight(String height) {
                                this.height = height;
                            }

                            public void setHtmlResource(String htmlResource) {
                                this.htmlResource = htmlResource;
                            }

                            public void setStaticResource(String staticResource) {
                                this.staticResource = staticResource;
                            }

                            public void setWidth(String width) {
                                this.width = width;
                            }

                            public void setTrackingEvents(CompanionTrackingEvents trackingEvents) {
                                this.trackingEvents = trackingEvents;
                            }

                            public String getWidth() {
                                return width;
                            }

                            @Override
                            public String toString() {
                                // Prints the clickThrough field under the label
                                // CompanionClickThrough, and prints nested tracking events last.
                                return "Companion{" +
                                        "\nwidth='" + width + '\'' +
                                        ", height='" + height + '\'' +
                                        ", \ncreativeType='" + creativeType + '\'' +
                                        ", \nStaticResource='" + staticResource + '\'' +
                                        ", \nHtmlResource='" + htmlResource + '\'' +
                                        ", \nCompanionClickThrough='" + clickThrough + '\'' +
                                        ", \nTrackingEvents=" + trackingEvents +
                                        '}';
                            }

                            public static class CompanionTrackingEvents {
                                /**
                                 * Starts as an empty list, so a fresh instance returns an empty
                                 * list; setTrackingList can still store null.
                                 */
                                public List<CompanionTracking> trackingList = new ArrayList<>();

                                public List<CompanionTracking> getTrackingList() {
                                    return trackingList;
                                }

                                public void setTrackingList(List<CompanionTracking> trackingList) {
                                    this.trackingList = trackingList;
                                }

                                @Override
                                public String toString() {
                                    // Prints the label "TrackingEvents", the same as Linear's
                                    // class, so log output does not tell the two apart.
                                    return "TrackingEvents{" +
                                            "\nTrackingList=" + trackingList +
                                            '}';
                                }

                                public static class CompanionTracking {
                                    /**
                                     * Same event plus URL pair as Tracking, kept as a separate
                                     * class.
                                     */
                                    public String event;
                                    public String url;

                                    public String getEvent() {
                                        return event;
                                    }

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setEvent(String event) {
                                        this.event = event;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }

                                    @Override
                                    public String toString() {
                                        // Prints under the label "Tracking", as Linear's Tracking
                                        // does.
                                        return "\nTracking{" +
                                                "event='" + event + '\'' +
                                                ", url='" + url + '\'' +
                                                '}';
                                    }
                                }
                            }
                        }
                    }
                    //endregion Creative

                }
                //endregion Creatives
            }
            //endregion InLine
        }
        // endregion Ad
    }
    // region Vast类
    public Ad getAd() {
        // Null until setAd runs, so callers check it before reading the inline ad.
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Builds text for the whole tree from nested toString calls, so the output grows with
        // every creative, media file and tracking URL.
        return "VAST{" +
                "\nversion='" + version + '\'' +
                ", " +
                "\nAd=" + ad +
                '}';
    }
    // endregion Vast类
}
