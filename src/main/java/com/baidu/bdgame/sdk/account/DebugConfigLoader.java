/*
 * Reads an optional bdp_debug.xml from the directory reported by StorageUtils and overrides the
 * passport, pay and analytics server addresses in SdkConfig with the text of matching elements. It
 * returns quietly when storage is unavailable or the file is absent. Parse and I/O failures are
 * printed and swallowed, so values set before a failure stay in place.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.util.Xml;

import com.baidu.bdgame.sdk.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 集成到 SDK 中的调试信息加载
 *
 */
public class DebugConfigLoader {

    public static void loadDebugConfig(Context context) {
        if (!StorageUtils.isAvailable()) {
            return;
        }

        StringBuilder fileName = new StringBuilder(StorageUtils.getDirectory());
        fileName.append(File.separator);
        fileName.append("bdp_debug.xml");

        File file = new File(fileName.toString());

        if (!file.exists()) {
            return;
        }

        InputStream in = null;

        try {

            in = new FileInputStream(file);
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(in, "UTF-8");
            int event = xmlParser.getEventType();
            // Walks every event to the end of the document. Tag names match case-insensitively,
            // and a repeated tag overwrites the earlier value, so the last PAY element wins.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("PASSPORT")) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, so the next() below moves past it.
                        SdkConfig.passportServer = xmlParser.nextText();
                        Logger.info(DebugConfigLoader.class.getSimpleName(), "PASSPORT:" + SdkConfig.passportServer);
                    }
                    else if (xmlParser.getName().equalsIgnoreCase("PAY")) {
                        SdkConfig.payServer = xmlParser.nextText();
                        Logger.info(DebugConfigLoader.class.getSimpleName(), "PAY:" + SdkConfig.payServer);
                    }
                    else if (xmlParser.getName().equalsIgnoreCase("ANALYTICS")) {
                        SdkConfig.analyticsServer = xmlParser.nextText();
                        Logger.info(DebugConfigLoader.class.getSimpleName(), "ANALYTICS:" + SdkConfig.analyticsServer);
                    }

                    // Set on any start tag, not only the three known ones, so a file holding just
                    // a root element such as <config/> still marks the debug config as loaded.
                    SdkConfig.debugConfigLoaded = true;
                    break;
                }
                event = xmlParser.next();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closing in finally releases the file handle on the success path and on every
            // exception path.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
