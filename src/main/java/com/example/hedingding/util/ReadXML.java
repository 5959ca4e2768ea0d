/*
 * Returns the trimmed text of the first text node that is not all whitespace, walking pull-parser
 * events until it finds one or the document ends.
 */
package com.example.hedingding.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 读取设备平台 asmx 接口的 XML 返回，如 &lt;string xmlns="..."&gt;{"state":100}&lt;/string&gt;，取出其中的文本
 */
public class ReadXML {

    public static String getXMLResult(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    return parser.getText().trim();
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a parse exception and when no such text exists, so callers always get an
        // empty string rather than null.
        return "";
    }
}
