/*
 * Reads, writes and deletes files under the app's primary external files directory, with gzip
 * variants for compressed content. getFile and getOrCreateDir build paths from the first entry of
 * ContextCompat.getExternalFilesDirs plus a relative name. A name such as "cache/menu.gz"
 * therefore lands in a subfolder, which getFile creates on demand. Stream IO errors reach callers
 * as IOException.
 */
package com.dorveza.dravevan.helpers;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {
    public static boolean writeGzipFile(Context context, String fileName, byte[] content)
            throws IOException {
        boolean success = false;
        File file = FileUtils.getFile(context, fileName);
        if (file == null) {
            success = false;
        } else {
            // finish writes the gzip trailer before close runs in finally. success is set only
            // after both write and finish complete, and the stream is closed even when they throw.
            GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(file));
            try {
                out.write(content);
                out.finish();
                success = true;
            } finally {
                out.close();
            }
        }
        return success;
    }

    public static boolean writeFile(Context context, String fileName, byte[] content)
            throws IOException {
        boolean success = false;
        File file = FileUtils.getFile(context, fileName);
        if (file == null) {
            success = false;
        } else {
            // Any existing file at the path is overwritten with the given bytes.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(content);
                success = true;
            } finally {
                out.close();
            }
        }
        return success;
    }

    public static String readGzipFile(Context context, String fileName)
            throws IOException, FileNotFoundException {
        InputStream in = null;
        Scanner scanner = null;
        File f = FileUtils.getFile(context, fileName);
        StringBuilder builder = new StringBuilder();

        try {
            in = new BufferedInputStream(new GZIPInputStream(new FileInputStream(f)));
            scanner = new Scanner(in, "UTF-8");

            while (scanner.hasNextLine()) {
                builder.append(scanner.nextLine());
            }
            // Check for errors
            IOException exception = scanner.ioException();

            // Scanner hides read failures from hasNextLine and nextLine, so the stored exception
            // is rethrown here to keep a cut-short read from returning as a normal result.
            if (exception != null) {
                throw exception;
            }
        } finally {
            if (in != null){
                in.close();
            }
            if (scanner != null){
                scanner.close();
            }
        }

        return builder.toString();
    }

    public static File getOrCreateDir(Context context, String dirName) {
        File dir = null;
        // Only the first external files directory is used. A null array or null first entry makes
        // the method return null.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if ((dirs != null) && (dirs[0] != null)) {
            dir = new File(dirs[0].getAbsoluteFile() + File.separator + dirName + File.separator);
            // mkdirs also returns false when the directory already exists, so this logs on every
            // call after the first; the directory is returned either way.
            if (!dir.mkdirs()) {
                LogHelper.debug("FileUtils", "Directory not created");
            }
        }

        return dir;
    }

    public static File getFile(Context context, String fileName) {
        File dir = ContextCompat.getExternalFilesDirs(context, null)[0];
        File file = new File(dir.getAbsolutePath() + File.separator + fileName);
        // When the file is missing, the parent directories of a nested name are created. The File
        // is returned whether or not it exists.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            LogHelper.debug("FileUtils", "Directory not created");
        }
        return file;
    }

    public static boolean deleteDir(Context context, String dirName) {
        boolean success = false;

        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if ((dirs != null) && (dirs[0] != null)) {
            File dir = new File(dirs[0].getAbsoluteFile() + File.separator +
                    dirName + File.separator);
            // Returns false when the external directory is unavailable or any part of the tree
            // fails to delete.
            success = FileUtils.deleteRecursively(dir);
        }

        return success;
    }

    /**
     * Deletes children depth first before the directory itself, because File.delete fails on a
     * non-empty directory. It stops at the first entry that cannot be deleted, returns false and
     * leaves the remaining entries in place. A null file returns false.
     */
    public static boolean deleteRecursively(File file) {
        boolean success = false;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    if (!FileUtils.deleteRecursively(new File(file, children[i]))) {
                        return false;
                    }
                }
            }

            success = file.delete();
        }
        return success;
    }
}
