/*
 * Works out the app's channel ID from two sources: a copy saved in the app's private storage and
 * an entry inside the installed APK. init must run first. It loads the stored copy, then reads the
 * APK entry. If the APK gives a non-empty value that differs, init adopts it and rewrites the
 * stored file, so later launches start from it. getChannel returns only the value init cached, and
 * gives an empty string before init or when neither source had a value.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类负责处理渠道ID。
 * <p/>
 * 首先读取内部存储中保存的渠道文件；
 * <p/>
 * 再读取安装的APK中META-INF/BDPChannelID.xml文件，若其渠道ID不同，则以其为准并写回渠道文件；
 * <p/>
 * 若都没有，则返回空字符串。
 */
public class ChannelManager {

    private static final String CHANNEL_FILE = "bdp_channel";

    private static final String CHANNEL_APK_ENTRY = "META-INF/BDPChannelID.xml";

    /**
     * Stays null until init runs; getChannel maps null to an empty string.
     */
    private String channel;

    public void init(Context context) {
        channel = readChannelFile(context);
        String tmpChannel = readChannelFromApk(context);
        // A null or empty APK value never replaces the stored one, so a missing or unreadable
        // entry keeps the saved channel; an equal value skips the write.
        if (!TextUtils.isEmpty(tmpChannel) && !tmpChannel.equals(channel)) {
            channel = tmpChannel;
            writeChannelFile(context, channel);
        }
    }

    /**
     * 获取设置的渠道ID，若未设置，则返回空字符串
     */
    public String getChannel(Context context) {
        return channel == null ? "" : channel;
    }

    /**
     * Any IOException when opening the private file, such as when it was never written, gives an
     * empty string rather than null.
     */
    private static String readChannelFile(Context context) {
        String channel;
        try {
            channel = readChannelStream(context.openFileInput(CHANNEL_FILE));
        } catch (IOException e) {
            channel = "";
        }
        return channel;
    }

    // 从给定的流中读取渠道信息
    private static String readChannelStream(InputStream stream) {
        String channel = "";
        try {
            // Only one read call of up to 256 bytes is made, so at most that prefix is decoded as
            // UTF-8 and trimmed; any exception while reading or decoding leaves the empty string.
            byte[] buffer = new byte[256];
            int cnt = stream.read(buffer);
            channel = new String(buffer, 0, cnt, "utf-8");
            channel = channel.trim();
        } catch (Exception e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    // 从APK里面读取渠道号。如果读取失败则返回null
    private static String readChannelFromApk(Context context) {
        String channel = null;
        InputStream is = null;
        ZipFile zipFile = null;
        try {
            // The APK path comes from the app's own package info, and the installed file is opened
            // as a zip to find the entry; a missing entry, an IOException or a
            // NameNotFoundException all leave null.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String apkPath = pkgInfo.applicationInfo.sourceDir;
            File apkFile = new File(apkPath);
            zipFile = new ZipFile(apkFile);
            ZipEntry bdpChannelEntry = zipFile.getEntry(CHANNEL_APK_ENTRY);
            if (bdpChannelEntry != null) {// 读取渠道ID
                is = zipFile.getInputStream(bdpChannelEntry);
                channel = parseChannelXml(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The entry stream is closed before the zip file it came from, whether or not parsing
            // succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    // 将渠道ID写入到指定文件中
    private static boolean writeChannelFile(Context context, String channel) {
        try {
            // MODE_PRIVATE replaces any earlier contents, and the text is written as UTF-8 to
            // match readChannelStream. Every failure is swallowed and shown only by the false
            // return, which init ignores.
            FileOutputStream fos = context.openFileOutput(CHANNEL_FILE, Context.MODE_PRIVATE);
            fos.write(channel.getBytes("utf-8"));
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return false;
    }

    private static String parseChannelXml(InputStream in) {
        String channel = "";

        XmlPullParser xpp = Xml.newPullParser();
        try {
            xpp.setInput(new BufferedReader(new InputStreamReader(in)));
            int eventType = xpp.getEventType();
            // Walks the parser events until the first start tag named chl, in any letter case, and
            // returns its trimmed text at once; without such a tag, or on a parse or IO error, the
            // result stays empty.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("chl".equalsIgnoreCase(xpp.getName())) {
                            channel = xpp.nextText();
                            channel = channel.trim();
                            return channel;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return channel;
    }

}
