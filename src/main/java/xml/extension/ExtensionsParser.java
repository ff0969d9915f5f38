package xml.extension;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExtensionsParser extends XmlParseBase {

    private ArrayList<Extension> extensions;

    public ExtensionsParser(XmlPullParser parser) throws XmlPullParserException, IOException {
        super();
        extensions = new ArrayList<Extension>();
        // Fails fast unless the parser sits on an Extensions start tag; the loop ends at the first
        // end tag at this level, which is the closing Extensions tag.
        parser.require(XmlPullParser.START_TAG,null,"Extensions");
        while (parser.next() != XmlPullParser.END_TAG) {
            if(parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (null != name && name.equals("Extension")) {
                parser.require(XmlPullParser.START_TAG, null, "Extension");
                extensions.add(new Extension(parser));
                // Extension must consume its own subtree and leave the parser on its end tag,
                // otherwise this check throws.
                parser.require(XmlPullParser.END_TAG, null, "Extension");
            }else {
                // Unknown children are skipped whole so their nested end tags do not end the loop
                // early.
                skip(parser);
            }
        }
    }
}
