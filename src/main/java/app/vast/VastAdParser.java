/*
 * Wraps an XML parser to read a VAST ad document and keep its wrapper node, inline node and first
 * inline creative for later queries. The constructor registers a result callback, and parseXml and
 * startParse only hand work to that parser. When a result arrives, a parse error goes to the
 * caller's onError. Otherwise the nodes are stored, and the inline node is serialized back to text
 * and passed to onSuccess. The getters read only this stored state, so they return empty strings,
 * empty lists or -1 until a successful result has been handled.
 */
package app.vast;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.Creative;
import app.model.ImpressionTracker;
import ads.LogUtil;
import app.model.TrackingEvent;
import app.model.TrackingUrl;
import app.parser.VastNode;
import app.parser.XmlParser;
import app.parser.ParseResult;
import app.time.TimeUtil;

public class VastAdParser {

    private VastNode inlineNode;
    private VastNode wrapperNode;
    private Creative linear;
    private LogUtil logUtil;
    private XmlParser parser;

    public interface ParseCallback {
        void onError(String type, String message);

        void onSuccess(String result);
    }

    public VastAdParser(final ParseCallback callback) {
        this.parser = new XmlParser(new XmlParser.ResultCallback() {
            @Override
            public void onParsed(ParseResult parseResult) {
                if (parseResult.hasError()) {
                    callback.onError(parseResult.getError().getType(), parseResult.getError().getMessage());
                    return;
                }
                // Slot 1 of the ads array is treated as the inline ad and slot 0 as the wrapper;
                // both are stored even when null, replacing any earlier parse.
                VastNode inline = parseResult.getAds()[1];
                VastAdParser.this.inlineNode = inline;
                VastAdParser.this.wrapperNode = parseResult.getAds()[0];
                if (inline != null) {
                    try {
                        // Only the first creative is used. A missing or empty creative list throws
                        // and is swallowed, so linear and logUtil keep whatever an earlier parse
                        // left there.
                        VastAdParser.this.linear = VastAdParser.this.inlineNode.creatives().items().get(0).getCreative();
                        VastAdParser.this.logUtil = VastNode.linearOf(VastAdParser.this.linear);
                    } catch (Exception e) {
                    }
                    try {
                        String result = inline.serialize(inline, 0);
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        // Serialization failures become a VAST_PARSER_ERROR, so onSuccess is
                        // reached only with a fully serialized string.
                        callback.onError("VAST_PARSER_ERROR", e.getMessage());
                    }
                } else {
                    callback.onError("VAST_PARSER_ERROR", "parser error");
                }
            }
        });
    }

    public void parseXml(String XmlStr) {
        XmlParser xmlParser = this.parser;
        if (xmlParser != null) {
            xmlParser.parse(XmlStr);
        }
    }

    public String getAdTitle() {
        LogUtil logUtil = this.logUtil;
        if (logUtil == null || logUtil.getTitleNode() == null) {
            return "";
        }
        return this.logUtil.getTitleNode().getText();
    }

    public ArrayList<TrackingEvent> getImpressions() {
        VastNode vastNode = this.wrapperNode;
        if (vastNode != null) {
            // Impressions, error URLs, extensions, ad system and title all come from the wrapper
            // node, starting at depth 0.
            return vastNode.impressions(vastNode, 0);
        }
        return new ArrayList<>();
    }

    public String getVideoUrl() {
        Creative creative = this.linear;
        if (creative == null || creative.getVideo() == null) {
            return "";
        }
        return this.linear.getVideo().getUrl();
    }

    public ArrayList<TrackingUrl> getErrorUrls() {
        VastNode vastNode = this.wrapperNode;
        if (vastNode != null) {
            return vastNode.errorUrls(vastNode, 0);
        }
        return new ArrayList<>();
    }

    public String getCreativeViewUrl() {
        LogUtil logUtil = this.logUtil;
        if (logUtil == null || logUtil.getTrackingEvents() == null) {
            return "";
        }
        // Returns the URL of the first tracking event named creativeView; if none matches, the
        // loop ends with an empty string.
        Iterator<TrackingEvent> it = this.logUtil.getTrackingEvents().iterator();
        while (true) {
            if (!it.hasNext()) {
                return "";
            }
            TrackingEvent next = it.next();
            if (next.getEvent().equals("creativeView")) {
                return next.getUrl();
            }
        }
    }

    public ArrayList<ImpressionTracker> getExtensions() {
        VastNode vastNode = this.wrapperNode;
        if (vastNode != null) {
            return vastNode.extensions(vastNode, 0);
        }
        return new ArrayList<>();
    }

    public String getAdSystem() {
        VastNode vastNode = this.wrapperNode;
        if (vastNode != null) {
            return vastNode.adSystem(vastNode, 0);
        }
        return "";
    }

    public String getMediaUrl() {
        Creative creative = this.linear;
        if (creative == null || creative.getMedia() == null) {
            return "";
        }
        return this.linear.getMedia().getUrl();
    }

    public String getTitle() {
        VastNode vastNode = this.wrapperNode;
        if (vastNode != null) {
            return vastNode.title(vastNode, 0);
        }
        return "";
    }

    public int getDurationSeconds() {
        VastNode vastNode = this.inlineNode;
        if (vastNode != null) {
            // The value from parseMillis is divided by 1000 with integer truncation, so 15500
            // becomes 15.
            return (int) (TimeUtil.parseMillis(vastNode.duration(vastNode, 0)) / 1000L);
        }
        return -1;
    }

    public void startParse() {
        XmlParser xmlParser = this.parser;
        if (xmlParser != null) {
            xmlParser.start();
        }
    }
}
