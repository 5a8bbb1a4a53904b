/*
 * Finds a channel string stored at the end of the installed APK file and caches it for the rest of
 * the process. getChannel reads it once through ApkZipReader. getApkPath first finds the APK path
 * by reflection on the Context, then readZipComment reads a fixed trailer from the end of that
 * file. Any failure in either step becomes the default "1". That default is cached too, so a
 * failed read is never retried.
 */
package com.ky.gamesdk.util;

import android.content.Context;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ApkChannelUtil {


    /**
     * Null means not yet read. getChannel has no locking, so two simultaneous first calls may both
     * read the file.
     */
    private static String cachedChannel;

    /**
     * Reads the channel information from the APK and caches it.
     * @param context The Android Context.
     * @return The channel information or "1" by default.
     */
    public static String getChannel(Context context) {
        if(cachedChannel == null){
            cachedChannel = readChannel(context);
        }

        return cachedChannel;
    }


    /**
     * Reads the channel information from the APK zip comment.
     * @param context The Android Context.
     * @return The channel info or "1" by default.
     */
    private static String readChannel(Context context) {
        try {
            String apkPath = ApkZipReader.getApkPath(context);
            return ApkZipReader.readZipComment(new File(apkPath));
        } catch (Exception e) {
            // Reflection errors, I/O errors and ZipFormatException are all caught here, so callers
            // of getChannel never see an exception.
            return "1";
        }
    }

    private static class ApkZipReader {
        /**
         * This marker must occupy the last bytes of the file for a channel to be recognized.
         */
        private static final byte[] MAGIC_BYTES = new byte[]{'!', 'Z', 'X', 'K', '!'};
        private static final int ZIP_COMMENT_LENGTH_SIZE = 2;
        private static final String CHARSET = "UTF-8";

        /**
         * Resolves the APK path via reflection: publicSourceDir first, then sourceDir,
         * then {@code getPackageCodePath()}.
         * @param context The Android Context.
         * @return The APK path.
         * @throws ClassNotFoundException
         * @throws NoSuchMethodException
         * @throws InvocationTargetException
         * @throws IllegalAccessException
         * @throws NoSuchFieldException
         */
        static String getApkPath(Object context) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
                IllegalAccessException, NoSuchFieldException {
            String result;
            // A missing class, member or access right raises one of the declared reflection
            // exceptions, and readChannel turns that into the default.
            Class<?> clazzContext = Class.forName("android.content.Context");
            Class<?> clazzApplicationInfo = Class.forName("android.content.pm.ApplicationInfo");

            Method mGetApplicationInfo = clazzContext.getMethod("getApplicationInfo");
            Object objApplicationInfo = mGetApplicationInfo.invoke(context);
            //check if it is public source dir
            Field fPublicSourceDir = clazzApplicationInfo.getField("publicSourceDir");
            result = (String) fPublicSourceDir.get(objApplicationInfo);
            // The sources are tried in order, and the result is null only if all three return
            // null.
            if(result == null) {
                Field fSourceDir = clazzApplicationInfo.getField("sourceDir");
                result = (String)fSourceDir.get(objApplicationInfo);
            }
            if(result == null) {
                Method mGetPackageCodePath = clazzContext.getMethod("getPackageCodePath");
                result = (String) mGetPackageCodePath.invoke(context);
            }
            return result;
        }

        /**
         * Reads the channel info stored in front of the comment length and the magic bytes
         * at the end of the APK.
         *
         * @param file The APK File
         * @return Channel info.
         * @throws java.io.IOException if the magic bytes or the comment content are not found.
         */
        static String readZipComment(File file) throws IOException {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(file, "r");
                // The trailer is read backwards from the end: channel bytes, then a 2-byte
                // little-endian length, then the magic. For a 1000-byte file, the magic starts at
                // 995 and the length at 993, and a length of 4 puts the channel at bytes 989 to
                // 992.
                long magicIndex = randomAccessFile.length() - MAGIC_BYTES.length;
                randomAccessFile.seek(magicIndex);
                byte[] magicBuf = new byte[MAGIC_BYTES.length];
                randomAccessFile.readFully(magicBuf);
                if (matchesMagic(magicBuf)) {
                    long commentLengthIndex = magicIndex - ZIP_COMMENT_LENGTH_SIZE;
                    randomAccessFile.seek(commentLengthIndex);
                    int commentLength = readLittleEndianShort(randomAccessFile);
                    // The length is read as a signed short, so values of 0x8000 or more come out
                    // negative and, like zero, take the exception branch.
                    if (commentLength > 0) {
                        long commentStartIndex = commentLengthIndex - commentLength;
                        randomAccessFile.seek(commentStartIndex);
                        byte[] channelInfoBuf = new byte[commentLength];
                        randomAccessFile.readFully(channelInfoBuf);
                        return new String(channelInfoBuf, CHARSET);
                    } else {
                        throw new ZipFormatException("Zip comment content not found");
                    }
                } else {
                    throw new ZipFormatException("Zip comment magic bytes not found");
                }
            } finally {
                // The file is closed on every path, including when a ZipFormatException is thrown.
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
        }

        /**
         * Despite its name, the parameter holds the bytes read from the file; it is compared byte
         * by byte against MAGIC_BYTES.
         */
        private static boolean matchesMagic(byte[] expectedMagicBytes) {
            if (expectedMagicBytes.length != MAGIC_BYTES.length) {
                return false;
            }
            for (int i = 0; i < MAGIC_BYTES.length; i++) {
                if (expectedMagicBytes[i] != MAGIC_BYTES[i]) {
                    return false;
                }
            }
            return true;
        }

        private static short readLittleEndianShort(DataInput dataInput) throws IOException {
            byte[] bytes = new byte[2];
            dataInput.readFully(bytes);
            // The low byte comes first, so bytes 0x04 0x00 give 4.
            return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
        }
    }

    /**
     * It extends IOException so that readZipComment's throws clause covers it.
     */
    public static class ZipFormatException extends IOException {
        public ZipFormatException(String detailMessage) {
            super(detailMessage);
        }
    }


}
