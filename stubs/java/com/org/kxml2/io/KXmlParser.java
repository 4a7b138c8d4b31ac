// Stand-in for the repackaged kXML 2 parser com.org.kxml2.io (not served by any registry).
// It is the real kxml2 parser (org.kxml2.io.KXmlParser) under the package name the app imports;
// the app uses it through the org.xmlpull.v1 XmlPullParser API.
package com.org.kxml2.io;

public class KXmlParser extends org.kxml2.io.KXmlParser {
}
