package com.gartavia.utils;

import android.content.Context;

import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class JuHeXmlTools {
    /** The application context this class was first given; JuHeWebAction reads its settings with it. */
    static Context appContext;

    /** The text of element key in the assets XML file, or null when absent. */
    public static String readXmlMsg(Context context, String file, String key) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        try (InputStream in = context.getAssets().open(file)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(key);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
        } catch (Exception e) {
            return null;
        }
    }
}
