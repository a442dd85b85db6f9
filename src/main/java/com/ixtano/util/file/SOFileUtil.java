/*
 * Holds static storage helpers. They build paths under the app's files folder, read, write and
 * delete whole UTF-8 text files, turn account text into Base64 AES ciphertext and back, find a
 * channel name among the APK's zip entries and read asset text. Both text readers drain their
 * stream into memory through readAll. encrypt and decrypt share the cipher spec, key and IV, so
 * text produced by one can only be read back by the other while all three stay unchanged.
 */
package com.ixtano.util.file;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File helpers: the app's storage folder, plain text files, the account file's encoding,
 * the channel mark in the APK and asset text.
 */
public class SOFileUtil {

    /**
     * CBC with PKCS5 padding rounds the input up to the next 16-byte block. For example, 20 UTF-8
     * bytes become 32 cipher bytes, which Base64 turns into 44 characters.
     */
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    /** The account file's own fixed key and IV (16 bytes each). */
    private static final byte[] KEY = "hc.acc.store.k01".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "hc.acc.store.iv1".getBytes(StandardCharsets.UTF_8);

    private SOFileUtil() {
    }

    /**
     * A path under the app's external files folder (the internal one when there is no
     * external storage), creating {@code dir} there.
     */
    public static String obtainFilePath(Context context, String dir, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // code falls back to internal storage.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked. The path is returned either way, and
            // writeFileSdcardFile creates missing folders again before writing.
            folder.mkdirs();
        }
        return new File(folder, name).getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        // Returns false for a null path, a folder or a missing file.
        return path != null && new File(path).isFile();
    }

    /**
     * @return the whole file as UTF-8 text
     */
    public static String readFileSdcardFile(String path) throws IOException {
        // A missing file surfaces as FileNotFoundException, which is an IOException.
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes {@code content} as UTF-8, replacing the file or appending to it; creates missing folders.
     */
    public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
        // getParentFile is null for a bare file name, and then no folder is created.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With append true the text goes after the existing content; with false the file is
        // truncated first.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /**
     * @return true when the file is gone afterwards
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            // A null path counts as already gone.
            return true;
        }
        File file = new File(path);
        // A missing file returns true without a delete attempt. A non-empty folder cannot be
        // deleted by File.delete, so it returns false.
        return !file.exists() || file.delete();
    }

    /**
     * Encodes text for the account file: AES with the fixed key, then Base64. {@link #decrypt(String)} reverses it.
     */
    public static String encrypt(String text) throws GeneralSecurityException {
        // A new Cipher is made on every call because Cipher instances are not thread-safe, so
        // concurrent callers never share one.
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Reverses {@link #encrypt(String)}.
     */
    public static String decrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        // trim drops surrounding whitespace, such as a trailing newline read from the file.
        // Malformed Base64 throws IllegalArgumentException, while ciphertext that does not match
        // the key and IV makes doFinal throw a GeneralSecurityException.
        byte[] decrypted = cipher.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Channel packaging marks the APK with an empty entry "META-INF/&lt;prefix&gt;&lt;channel&gt;".
     *
     * @return the channel, or "" when there is no such entry or the APK cannot be read
     */
    public static String getChannelFromApk(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        // sourceDir is the installed APK's path. try-with-resources closes the zip on every exit,
        // including the early return from inside the loop.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly the prefix, which would give an
                // empty channel. For example, with prefix "channel_", the entry
                // "META-INF/channel_abc" returns "abc"; the first match in entry order wins.
                if (name.startsWith(start) && name.length() > start.length()) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return the asset as UTF-8 text, or "" when it is missing
     */
    public static String getAssetsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset throws FileNotFoundException, an IOException, so it maps to "" like
            // any other read error.
            return "";
        }
    }

    /**
     * Reads in 4096-byte chunks until end of stream and holds everything in memory. Closing the
     * stream is left to the caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
