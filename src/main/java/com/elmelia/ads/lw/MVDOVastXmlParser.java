/*
 * Builds an in-memory model of a VAST ad document. The constructor runs a recursive-descent pass
 * over an XmlPullParser, with one method per element (VAST, Ad, InLine or Wrapper, Creatives,
 * Creative, Linear and so on). Each method consumes its element and leaves the parser on that
 * element's end tag. Results land in instance fields and in the three lists the caller passes in,
 * which receive impression URLs, mp4 media URLs and tracking events. A wrapper document reports
 * its VASTAdTagURI to the listener during parsing, and parsers added later through addWrapper
 * serve as a fallback for the skip offset, click-through URL and companion HTML.
 */
package com.elmelia.ads.lw;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses XML files in VAST format.
 */
class MVDOVastXmlParser {
    
    private static final String TAG = "MVDOVastXmlParser";
    
    /**
     * Listener for wrapped VAST files.
     */
    interface VastWrapperListener {
        
        /**
         * Called with the VASTAdTagURI of a wrapped VAST.
         */
        void onAdTagUri(String adTagUri);
    }
    
    /**
     * Stores single tracking event information.
     */
    public class Tracking {
        
        /**
         * The position of a name in this array is the numeric event code stored in eventType, so
         * "start" is 2 and "midpoint" is 4. Reordering or inserting names changes every code that
         * callers compare against in getTrackingUrls.
         */
        final String[] EVENT_NAMES = {
            "finalReturn",
            "impression",
            "start",
            "firstQuartile",
            "midpoint",
            "thirdQuartile",
            "complete",
            "mute",
            "unmute",
            "pause",
            "resume",
            "fullscreen",
            "close",
            "skip",
            "progress"
        };
        
        /**
         * Index into EVENT_NAMES, or -1 when the event attribute was missing or named no listed
         * event.
         */
        private int eventType;
        
        private String url;
        /**
         * Filled only for "progress" events by parseTrackingEvents; it can be null when a progress
         * element has no offset attribute, which convertProgressOffsetToSeconds turns into 0.
         */
        private String offset;

        /**
         * Builds an entry with an empty offset; the event code is resolved once here, not on each
         * lookup.
         */
        public Tracking(String eventName, String url) {
            eventType = indexOfEvent(eventName);
            this.url = url;
            this.offset = "";
            LVDOAdUtil.log(TAG, "EVENT = " + eventType + "   URL = " + url + "   OFFSET = " + offset);
        }

        /**
         * Used by parseTrackingEvents, which passes an empty offset for every event except
         * "progress".
         */
        Tracking(String eventName, String url, String offset) {
            eventType = indexOfEvent(eventName);
            this.url = url;
            this.offset = offset;
            LVDOAdUtil.log(TAG, "EVENT = " + eventType + "   URL = " + url + "   OFFSET = " + offset);
        }

        /**
         * Get the enum-like encoded number from the EVENT_NAMES array.
         */
        int indexOfEvent(String eventName) {
            // Linear search with equals on the array entry, so matching is case-sensitive and a
            // null name matches nothing and falls through to -1.
            for (int i = 0; i < EVENT_NAMES.length; ++i) {
                if (EVENT_NAMES[i].equals(eventName)) {
                    return i;
                }
            }
            return -1;
        }
        
        int getEventType() {
            return eventType;
        }

        String getUrl() {
            return url;
        }

        String getOffset() { return offset; }
    }
    
    /**
     * These three lists come from the constructor's caller and are appended to rather than
     * replaced. Entries already present stay ahead of the ones this parse adds, and the getters
     * hand back the same list objects.
     */
    private List<String> impressionUrls;
    private List<String> mediaUrls;
    private List<Tracking> trackings;
    
    private String clickThroughUrl;
    private String clickTrackingUrl;
    /**
     * Receives every ClickTracking URL in document order, while clickTrackingUrl keeps only the
     * last one.
     */
    private List<String> clickTrackingUrls = new ArrayList<String>();
    private String duration;
    /**
     * Set from the Linear skipoffset attribute (to an empty string when that attribute is absent
     * or blank) and from the SkipAfterSeconds extension; whichever is read later in the document
     * wins.
     */
    private String skipOffset;
    private String templatesData;
    private String companionHtml;
    private String bluekaiScript;
    private String moatOnOff;
    private String moatPartnerCode;
    private String advertiser;
    private String campaign;
    private String lineItem;
    private String creative;
    private String siteApp;
    private String placement;
    /**
     * -1 marks that no PriorityLevel or Price element has been read.
     */
    private int priority = -1;
    private float price = -1;

    /**
     * Parsers for documents reached through a wrapper, appended by addWrapper. The fallback
     * getters consult only the last one, which may in turn fall back to its own last wrapper.
     */
    private volatile List<MVDOVastXmlParser> wrapperParsers;
    /**
     * Set as soon as any Ad contains a Wrapper element and never reset.
     */
    private volatile boolean isWrapper;
    private VastWrapperListener listener;
    
    /**
     * All parsing happens inside the constructor, so the listener may be called before it returns.
     * Malformed XML or a bad number escapes from here unchecked through rethrow. The wrapper list
     * is created first so that addWrapper works on any constructed instance.
     */
    MVDOVastXmlParser(
                VastWrapperListener listener,
                String xmlStr,
                List<Tracking> trackings,
                List<String> mediaUrls,
                List<String> impressionUrls
        ) {
        this.wrapperParsers = new ArrayList<MVDOVastXmlParser>();
        this.listener = listener;
        this.trackings = trackings;
        this.mediaUrls = mediaUrls;
        this.impressionUrls = impressionUrls;
        parseVast(xmlStr);
    }
    
    private void parseVast(String xmlStr) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // With namespace processing off, element names are compared exactly as written, prefix
            // included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xmlStr));
            // Skips the prolog and whitespace to the first tag, which require then insists is
            // VAST; any other root throws.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "VAST");
            // Each child handler returns positioned on the child's end tag, so the first END_TAG
            // this loop sees is VAST's own, and that ends the parse. Text and other events between
            // children are passed over. Every parseX method below uses the same loop shape.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Each Ad is parsed into the same fields. With several ads, single-valued fields
                // keep the last value read, while the lists gather entries from all of them.
                if (name.equals("Ad")) {
                    parseAd(parser);
                } else {
                    skipElement(parser);
                }
            }
        } catch(Throwable e) {
            throw rethrow(e);
        }
    }
    
    private void parseAd(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Ad");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Both checks run for every child tag; a Wrapper marks this parser as a wrapper
                // before its contents are read.
                if (name.equals("InLine")) {
                    ElmeliaLogger.i(TAG, "VAST file contains inline ad information.");
                    parseInLine(parser);
                }
                if (name.equals("Wrapper")) {
                    ElmeliaLogger.i(TAG, "VAST file contains wrapped ad information.");
                    isWrapper = true;
                    parseWrapper(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    private void parseMediaFiles(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "MediaFiles");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("MediaFile")) {
                    // The type attribute must be read here, while still on the start tag, because
                    // readText moves past it.
                    String type = parser.getAttributeValue(null, "type");
                    parser.require(XmlPullParser.START_TAG, null, "MediaFile");
                    String url = readText(parser);
                    // Only entries with a non-empty URL and a type of video/mp4, compared ignoring
                    // case, are kept. A MediaFiles block holding only other formats adds nothing,
                    // and getMediaFileUrl then returns null.
                    if (!"".equals(url) && type!=null
                            && "video/mp4".equalsIgnoreCase(type)) {
                        mediaUrls.add(url);
                    }
                    // Confirms that readText left the parser on this MediaFile's end tag; a
                    // MediaFile holding child elements instead of plain text fails here and aborts
                    // the whole parse.
                    parser.require(XmlPullParser.END_TAG, null, "MediaFile");
                    ElmeliaLogger.i(TAG, "Media File url: "+url);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    /**
     * Children not listed are skipped whole. Templates, BluekaiTag and SkipAfterSeconds values
     * overwrite any earlier value of the same kind.
     */
    private void parseExtensions(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Extensions");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                ElmeliaLogger.i(TAG, "vast extensions tag names : " + name);
                if (name != null && name.equals("Templates")) {
                    parser.require(XmlPullParser.START_TAG, null, "Templates");
                    templatesData = readText(parser);
                    ElmeliaLogger.i(TAG, "templatesData: " + templatesData);
                    parser.require(XmlPullParser.END_TAG, null, "Templates");
                } else if (name != null && name.equals("BluekaiTag")) {
                    parser.require(XmlPullParser.START_TAG, null, "BluekaiTag");
                    bluekaiScript = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "BluekaiTag");
                    ElmeliaLogger.i(TAG, "bluekai script: " + bluekaiScript);
                } else if (name != null && name.equals("SkipAfterSeconds")) {
                    parser.require(XmlPullParser.START_TAG, null, "SkipAfterSeconds");
                    skipOffset = readText(parser);
                    // Pads a bare seconds count into hh:mm:ss form: "5" becomes "00:00:05" and
                    // "15" becomes "00:00:15". Values of three or more characters are kept as
                    // written.
                    if (skipOffset.length() == 1) {
                        skipOffset = "00:00:0" + skipOffset;
                    } else if (skipOffset.length() == 2) {
                        skipOffset = "00:00:" + skipOffset;
                    }
                    parser.require(XmlPullParser.END_TAG, null, "SkipAfterSeconds");
                } else if (name != null && name.equals("Moat")) {
                    parseMoat(parser);
                } else if (name != null && name.equals("Extension")) {
                    parseExtension(parser);
                }
                else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void parseExtension(XmlPullParser parser) {
        try {
                parser.require(XmlPullParser.START_TAG, null, "Extension");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                    }
                    String name = parser.getName();
                    ElmeliaLogger.d(TAG, "TAG NAME IN EXTENSION : " + name);
                    // Inside an Extension only Price and PriorityLevel are read; any other child
                    // is skipped whole.
                    if (name != null && name.equals("Price")) {
                        parser.require(XmlPullParser.START_TAG, null, "Price");
                        String length = readText(parser);
                        parser.require(XmlPullParser.END_TAG, null, "Price");
                        // A non-numeric Price throws NumberFormatException, which aborts the whole
                        // parse and escapes the constructor.
                        setPrice(Float.parseFloat(length));
                        Log.d(TAG, "Price Tag Value : " + getPrice());

                    }  else if (name != null && name.equals("PriorityLevel")) {
                        parser.require(XmlPullParser.START_TAG, null, "PriorityLevel");
                        String priorityValue = readText(parser);
                        parser.require(XmlPullParser.END_TAG, null, "PriorityLevel");
                        // priority stays -1 only when no PriorityLevel was read; a non-integer
                        // value throws out of the constructor, just as Price does.
                        priority = Integer.parseInt(priorityValue);
                        ElmeliaLogger.d(TAG, "Priority Tag Value : " + priority);
                    } else {
                        skipElement(parser);
                    }
                }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns -1 until a Price element has been parsed or setPrice has been called.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    private void parseMoat(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Moat");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Each recognised Moat child is stored as trimmed text, and a later element with
                // the same name overwrites an earlier one.
                String name = parser.getName();
                if (name != null && name.equals("MoatOnOff")) {
                    parser.require(XmlPullParser.START_TAG, null, "MoatOnOff");
                    moatOnOff = readText(parser);
                    ElmeliaLogger.i(TAG, "moatOnOffTag: " + moatOnOff);
                    parser.require(XmlPullParser.END_TAG, null, "MoatOnOff");
                } else if (name != null && name.equals("MoatPartnerCode")) {
                    parser.require(XmlPullParser.START_TAG, null, "MoatPartnerCode");
                    moatPartnerCode = readText(parser);
                    ElmeliaLogger.i(TAG, "moatPartnerCodeTag: " + moatPartnerCode);
                    parser.require(XmlPullParser.END_TAG, null, "MoatPartnerCode");
                } else if (name != null && name.equals("Advertiser")) {
                    parser.require(XmlPullParser.START_TAG, null, "Advertiser");
                    advertiser = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "Advertiser");
                    ElmeliaLogger.i(TAG, "advertiserTag: " + advertiser);
                } else if (name != null && name.equals("Campaign")) {
                    parser.require(XmlPullParser.START_TAG, null, "Campaign");
                    campaign = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "Campaign");
                    ElmeliaLogger.i(TAG, "campaignTag: " + campaign);
                } else if (name != null && name.equals("LineItem")) {
                    parser.require(XmlPullParser.START_TAG, null, "LineItem");
                    lineItem = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "LineItem");
                    ElmeliaLogger.i(TAG, "lineItemTag: " + lineItem);
                } else if (name != null && name.equals("Creative")) {
                    parser.require(XmlPullParser.START_TAG, null, "Creative");
                    creative = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "Creative");
                    ElmeliaLogger.i(TAG, "creativeTag: " + creative);
                } else if (name != null && name.equals("SiteApp")) {
                    parser.require(XmlPullParser.START_TAG, null, "SiteApp");
                    siteApp = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "SiteApp");
                    ElmeliaLogger.i(TAG, "siteAppTag: " + siteApp);
                } else if (name != null && name.equals("Placement")) {
                    parser.require(XmlPullParser.START_TAG, null, "Placement");
                    placement = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "Placement");
                    ElmeliaLogger.i(TAG, "placementTag: " + placement);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void parseTrackingEvents(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("Tracking")) {
                    // Attributes are read while the parser is still on the start tag, before
                    // readText moves past it. A missing event attribute gives null, which Tracking
                    // turns into event code -1.
                    String eventName = parser.getAttributeValue(null, "event");
                    // Only progress events carry an offset; every other event gets an empty
                    // string.
                    String offset = "";
                    if (eventName != null && "progress".equals(eventName)){
                        offset = parser.getAttributeValue(null, "offset");
                    }
                    parser.require(XmlPullParser.START_TAG, null, "Tracking");
                    trackings.add(new Tracking(eventName, readText(parser), offset));
                    parser.require(XmlPullParser.END_TAG, null, "Tracking");
                } else {
                    skipElement(parser);
                }
            }
            ElmeliaLogger.d("LOG_TAG", "TRACKING SIZE : " + trackings.size());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    private void parseVideoClicks(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("ClickThrough")) {
                    parser.require(XmlPullParser.START_TAG, null, "ClickThrough");
                    clickThroughUrl = readText(parser);
                    LVDOAdUtil.log(TAG, "Video click through url: "+clickThroughUrl);
                    parser.require(XmlPullParser.END_TAG, null, "ClickThrough");
                } else if (name != null && name.equals("ClickTracking")) {
                    parser.require(XmlPullParser.START_TAG, null, "ClickTracking");
                    clickTrackingUrl = readText(parser);
                    // The single field and the list are both updated, so getClickTrackingUrls sees
                    // every URL while clickTrackingUrl holds the last one.
                    clickTrackingUrls.add(clickTrackingUrl);
                    LVDOAdUtil.log(TAG, "Video click tracking url: "+clickTrackingUrl);
                    parser.require(XmlPullParser.END_TAG, null, "ClickTracking");
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Duration is stored as raw trimmed text with no conversion.
     */
    private void parseLinear(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Linear");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("Duration")) {
                    parser.require(XmlPullParser.START_TAG, null, "Duration");
                    duration = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "Duration");
                    LVDOAdUtil.log(TAG, "Video duration: "+duration);
                } else if (name != null && name.equals("TrackingEvents")) {
                    parseTrackingEvents(parser);
                } else if (name != null && name.equals("MediaFiles")) {
                    parseMediaFiles(parser);
                } else if (name != null && name.equals("VideoClicks")) {
                    parseVideoClicks(parser);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    private void parseCreative(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Creative");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("Linear")) {
                    // The skipoffset attribute is read off the Linear start tag before parseLinear
                    // consumes it. A blank value is stored as empty so that getSkipOffset falls
                    // back to a wrapper parser.
                    String skippable = parser.getAttributeValue(null, "skipoffset");
                    if (skippable != null && skippable.trim().length() > 0) {
                        skipOffset = skippable;
                    } else {
                        skipOffset = "";
                    }
                    parseLinear(parser);
                } else if (name != null && name.equals("CompanionAds")) {
                    parseCompanionAds(parser);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Keeps the HTML resource of the first companion that has one.
     */
    private void parseCompanionAds(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "CompanionAds");
            // Walks the whole CompanionAds subtree with a depth counter, so an HTMLResource at any
            // nesting level is found. readText leaves the parser on the HTMLResource end tag, so
            // that branch leaves depth unchanged. Once companionHtml is set, later HTMLResource
            // tags are counted like any other start tag. Example with CompanionAds > Companion >
            // HTMLResource: depth goes to 2 at Companion, stays 2 through HTMLResource, then drops
            // to 1 and 0 at the two end tags.
            int depth = 1;
            while (depth != 0) {
                int next = parser.next();
                if (next == XmlPullParser.END_TAG) {
                    --depth;
                } else if (next == XmlPullParser.START_TAG) {
                    if ("HTMLResource".equals(parser.getName()) && companionHtml == null) {
                        companionHtml = readText(parser);
                        ElmeliaLogger.i(TAG, "Companion html: " + companionHtml);
                    } else {
                        ++depth;
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void parseCreatives(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Creatives");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("Creative")) {
                    parseCreative(parser);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    private void parseVastAdTagUri(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "VASTAdTagURI");
            String adTagUri = readText(parser);
            parser.require(XmlPullParser.END_TAG, null, "VASTAdTagURI");
            // The callback runs synchronously while the constructor is still parsing. Without a
            // listener the URI is dropped and an error is logged.
            if (listener != null) {
                listener.onAdTagUri(adTagUri);
            } else {
                ElmeliaLogger.e(TAG, "No listener set for wrapped VAST xml.");
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    private void parseWrapper(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "Wrapper");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("Impression")) {
                    parser.require(XmlPullParser.START_TAG, null, "Impression");
                    String url = readText(parser);
                    // Wrapper impressions go into the same caller-supplied list as inline ones.
                    impressionUrls.add(url);
                    parser.require(XmlPullParser.END_TAG, null, "Impression");
                    LVDOAdUtil.log(TAG, "Impression tracker url: "+impressionUrls);
                } else if (name != null && name.equals("Creatives")) {
                    parseCreatives(parser);
                } else if(name != null && name.equals("Extensions")) {
                    ElmeliaLogger.d(TAG, "inside VAST_EXTENSIONS_TAG");
                    parseExtensions(parser);
                } else if (name != null && name.equals("VASTAdTagURI")) {
                    parseVastAdTagUri(parser);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    /**
     * Handles the same children as parseWrapper, except that a VASTAdTagURI here is skipped rather
     * than reported.
     */
    private void parseInLine(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "InLine");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name != null && name.equals("Impression")) {
                    parser.require(XmlPullParser.START_TAG, null, "Impression");
                    String url = readText(parser);
                    impressionUrls.add(url);
                    parser.require(XmlPullParser.END_TAG, null, "Impression");
                    LVDOAdUtil.log(TAG, "Impression tracker url: "+impressionUrls);
                } else if (name != null && name.equals("Creatives")) {
                    parseCreatives(parser);
                } else if(name != null && name.equals("Extensions")) {
                    ElmeliaLogger.d(TAG, "inside VAST_EXTENSIONS_TAG");
                    parseExtensions(parser);
                } else {
                    skipElement(parser);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    /**
     * Advances parser to the end of current tag.
     */
    private void skipElement(XmlPullParser parser) {
        try {
            // Must be called on a start tag. It then counts nesting, so for <a><b/></a> depth goes
            // 1, 2, 1, 0 and the parser stops on </a>, leaving the caller's loop to step past it.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                throw new IllegalStateException();
            }
            int depth = 1;
            while (depth != 0) {
                int next = parser.next();
                if (next == XmlPullParser.END_TAG) {
                    --depth;
                } else if (next == XmlPullParser.START_TAG) {
                    ++depth;
                }
            }
        } catch(Throwable th) {
            throw rethrow(th);
        }
    }
    
    /**
     * Reads text inside tags.
     */
    private String readText(XmlPullParser parser) {
        // Expects to sit on a start tag whose element holds only text or nothing. With text,
        // nextTag moves to the end tag; with an empty element, next already lands on the end tag
        // and the result is empty. Either way the caller's require(END_TAG) passes, and the result
        // is trimmed.
        try {
            String result = "";
            if (parser.next() == XmlPullParser.TEXT) {
                result = parser.getText();
                parser.nextTag();
            } else {
                ElmeliaLogger.w(TAG, "No text: "+parser.getName());
            }
            return result.trim();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    
    List<String> getImpressionUrls() {
        waitForWrapper();
        return impressionUrls;
    }

    String getMediaFileUrl() {
        waitForWrapper();
        // Returns only the first kept mp4 URL, or null when there is none or it is empty.
        return firstOrNull(mediaUrls);
    }
    
    private String firstOrNull(List<String> items) {
        return items != null && !items.isEmpty() && !TextUtils.isEmpty(items.get(0))
                ? items.get(0) : null;
    }
    
    List<Tracking> getTrackings() {
        waitForWrapper();
        return trackings;
    }
    
    /**
     * Builds a new list of URLs for one event code, in parse order; for example,
     * getTrackingUrls(4) returns every midpoint URL. An unknown code yields an empty list.
     */
    List<String> getTrackingUrls(int eventType) {
        waitForWrapper();
        Iterator<Tracking> iter = trackings.iterator();
        List<String> urls = new ArrayList<String>();
        while (iter.hasNext()) {
            Tracking t = iter.next();
            if (t.getEventType() == eventType) {
                urls.add(t.getUrl());
            }
        }
        return urls;
    }

    String getSkipOffset() {
        // Falls back only when this document gave no skip offset. The lookup recurses through each
        // last wrapper until one has a value or has no wrappers, and unlike the other fallbacks it
        // does not call waitForWrapper.
        if ((skipOffset == null || skipOffset.isEmpty()) && wrapperParsers != null && !wrapperParsers.isEmpty()) {
            return wrapperParsers.get(wrapperParsers.size() - 1).getSkipOffset();
        }
        return skipOffset;
    }

    String getClickThroughUrl() {
        waitForWrapper();
        // The fallback triggers only on null, so an empty ClickThrough read as "" ends the chain
        // here.
        if (clickThroughUrl == null && wrapperParsers != null && !wrapperParsers.isEmpty()) {
            return wrapperParsers.get(wrapperParsers.size() - 1).getClickThroughUrl();
        } else {
            return clickThroughUrl;
        }
    }

    List<String> getClickTrackingUrls() {
        waitForWrapper();
        List<String> list = new ArrayList<String>();
        // Returns a fresh copy, empty until a ClickTracking element has been read, so callers may
        // change it without touching the parser.
        if (clickTrackingUrl != null) {
            list.addAll(clickTrackingUrls);
        }
        return list;
    }
    
    /**
     * Only writes a log line; it neither blocks nor synchronizes with anything.
     */
    private void waitForWrapper() {
        ElmeliaLogger.i(TAG, "waitForWrapper");
    }
    
    void addWrapper(MVDOVastXmlParser parser) {
        // Appends to the fallback chain; the getters consult only the most recently added parser.
        wrapperParsers.add(parser);
    }
    
    boolean isWrapper() {
        return isWrapper;
    }

    String getCompanionHtml() {
        waitForWrapper();
        // As with the click-through URL, the fallback triggers only on null, recursing through
        // each last wrapper.
        if (companionHtml == null && wrapperParsers != null && !wrapperParsers.isEmpty()) {
            return wrapperParsers.get(wrapperParsers.size() - 1).getCompanionHtml();
        }
        return companionHtml;
    }

    String getTemplatesData() {
        return templatesData;
    }

    int getPriority() {
        return priority;
    }

    String getBluekaiScript() {
        return bluekaiScript;
    }

    String getMoatOnOff() {
        return moatOnOff;
    }

    String getMoatPartnerCode() {
        return moatPartnerCode;
    }

    String getAdvertiser() {
        return advertiser;
    }

    String getCampaign() {
        return campaign;
    }

    String getLineItem() {
        return lineItem;
    }

    String getCreative() {
        return creative;
    }

    String getSiteApp() {
        return siteApp;
    }

    String getPlacement() {
        return placement;
    }

    /**
     * Converts a progress offset into seconds for a video of the given length. A null or empty
     * offset, or any offset that fails to parse, gives 0 instead of throwing.
     */
    int convertProgressOffsetToSeconds(int videoDurationInSeconds, String offset) {
        try {
            if (!TextUtils.isEmpty(offset)) {
                return parseOffset(videoDurationInSeconds, offset.trim());
            } else {
                return 0;
            }
        } catch (Exception e) {
            ElmeliaLogger.e(TAG, "Exception convertProgressOffsetToSeconds : " + e);
            return 0;
        }

    }

    private int parseOffset(int videoDurationInSeconds, String offset) {
        // The percentage form uses truncating integer math, so "25%" of a 30-second video is
        // 30*25/100 = 7. Nothing before the % sign falls through to 0.
        if (offset.contains("%")) { //discrete progress events by percentage
            String[] strings = offset.split("%");
            if (!TextUtils.isEmpty(strings[0])) {
                return videoDurationInSeconds * Integer.parseInt(strings[0]) / 100;
            }

        } else if (offset.contains(":")) { // discrete progress events by time
            String[] strings = offset.split(":");
            if (strings.length == 1) {
                return Integer.parseInt(strings[0]);
            } else if (strings.length == 2) {
                return 60 * Integer.parseInt(strings[0]) + Integer.parseInt(strings[1]);
            } else if (strings.length == 3){
                return 60 * 60 * Integer.parseInt(strings[0]) + 60 * Integer.parseInt(strings[1]) + (int) Double.parseDouble(strings[2]);
            }
        } else { // discrete progress events by number of seconds
            // The plain form is whole seconds, so "12" gives 12; a decimal such as "12.5" throws,
            // and convertProgressOffsetToSeconds returns 0.
            return Integer.parseInt(offset);
        }
        return 0;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter T lets a checked exception such as XmlPullParserException
        // or IOException leave methods that declare none, because T is inferred as
        // RuntimeException at the call site and the cast is erased. The RuntimeException return
        // type only lets callers write throw rethrow(e), so the compiler treats that branch as
        // ending.
        throw (T) thrown;
    }
}
