/*
 * Reads a small text entry out of the installed APK's META-INF folder, returning "" when the entry
 * is missing or cannot be read.
 */
package com.zensatra.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * 读取APK中META-INF/name的内容，不存在时返回""
     */
    public static String getMetaInfStr(Context context, String name) {
        // sourceDir is the path of the installed APK; try-with-resources closes the archive on
        // every return.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/" + name);
            if (entry == null) {
                return "";
            }
            try (InputStream in = apk.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // The whole entry is buffered, decoded as UTF-8 and trimmed, so surrounding
                // whitespace or a trailing newline is not part of the value.
                return out.toString("UTF-8").trim();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
