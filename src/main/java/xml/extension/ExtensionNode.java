/*
 * An XML extension element whose parsing is done entirely by BaseExtension's constructor from the
 * given pull parser.
 */
package xml.extension;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExtensionNode extends BaseExtension {

    public ExtensionNode(XmlPullParser parser) throws XmlPullParserException, IOException {
        super(parser);
    }
}
