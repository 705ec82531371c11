// Stand-in for Walle's WalleChannelReader: reads the channel JSON (id 0x71777777) from the installed APK's v2 signing
// block; null when the APK has no such block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, object.getString(key));
                }
            }
            return new ChannelInfo(object.optString("channel", null), extra);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readChannelBlock(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            // The end-of-central-directory record is the last 22 bytes plus a comment of up to 65535.
            long length = file.length();
            int tailLength = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer tail = read(file, length - tailLength, tailLength);
            int eocd = tailLength - 22;
            while (eocd >= 0 && tail.getInt(eocd) != EOCD_SIGNATURE) {
                eocd--;
            }
            if (eocd < 0) {
                return null;
            }
            long centralDir = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDir < 24) {
                return null;
            }
            // The signing block ends right before the central directory: its size, then the magic.
            ByteBuffer footer = read(file, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            // Only the footer's size is checked here; the library also reads the size at the
            // block's start and rejects the block when the two differ.
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))
                    || blockSize < 24 || blockSize > centralDir - 8) {
                return null;
            }
            // ID-value pairs, each a long length, then an int id and the value.
            long at = centralDir - blockSize;
            long end = centralDir - 24;
            while (at + 12 <= end) {
                ByteBuffer pair = read(file, at, 12);
                long pairLength = pair.getLong();
                int id = pair.getInt();
                if (pairLength < 4 || at + 8 + pairLength > end) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    ByteBuffer value = read(file, at + 12, (int) (pairLength - 4));
                    return new String(value.array(), Charset.forName("UTF-8"));
                }
                at += 8 + pairLength;
            }
            return null;
        } finally {
            file.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
