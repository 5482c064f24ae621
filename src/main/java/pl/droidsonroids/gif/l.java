/*
 * Loads a native library shipped inside the app's APK by making sure a copy exists as a plain file
 * and passing that file's absolute path to System.load. h is the entry point and calls k under a
 * class lock. k returns a copy already in an app-private directory or the cache directory;
 * otherwise it deletes older matching files, opens the APK with i, picks an entry with e (trying
 * each ABI from g through f), streams it out with d and widens its permissions with j. Field a,
 * the platform-mapped library file name set once in the static initializer, is shared by the entry
 * lookup, the copy names and the cleanup filter.
 */
package pl.droidsonroids.gif;

import app.calc.XorHexDecoder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;


import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class l {
    /**
     * Passed as the table to every decodeChars call in this class, each with an offset, a count
     * and a key derived by XOR with android.support.v4.util.a_2.d("").
     */
    private static final short[] short_ = {};
    // Platform-specific file name of the bundled native library
    private static final String a;

    static {
        int key = 0x1ab22c ^ android.support.v4.util.a_2.d("");
        // System.mapLibraryName adds the platform's prefix and suffix to the decoded base name, so
        // a base name "foo" becomes "libfoo.so" on Android.
        a = System.mapLibraryName(XorHexDecoder.decodeChars(short_, 0x1aa704 ^ android.support.v4.util.a_2.d(""),
                0x1abe96 ^ android.support.v4.util.a_2.d(""), key));
    }

    /**
     * Only static members are used, so no instance is ever created.
     */
    private l() {
    }

    private static void b(File anchorFile, FilenameFilter filenameFilter) {
        // Deletes every file accepted by the filter in the directory that holds anchorFile; the
        // anchor itself need not exist. listFiles returns null if that directory is missing or
        // cannot be read, and the loop is skipped in that case.
        File[] matchingFiles = anchorFile.getParentFile().listFiles(filenameFilter);
        if (matchingFiles != null) {
            for (File file : matchingFiles) {
                file.delete();
            }
        }
    }

    private static void c(Closeable c) {
        // Accepts null because k calls this on streams that may not have been opened before an
        // exception.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void d(InputStream input, OutputStream output) throws IOException {
        // Copies in 8192-byte chunks until read returns -1; neither stream is closed here, because
        // the caller owns both.
        byte[] buffer = new byte[8192];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                return;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    private static ZipEntry e(ZipFile apk) {
        // The first ABI whose entry exists wins, so the order from g sets the preference. Returns
        // null when no ABI matches, and k then throws.
        String[] supportedAbis = g();
        for (String supportedAbi : supportedAbis) {
            ZipEntry zipEntry = f(apk, supportedAbi);
            if (zipEntry != null) {
                return zipEntry;
            }
        }
        return null;
    }

    // Looks up the library entry inside the APK for the given ABI
    private static ZipEntry f(ZipFile apk, String abi) {
        int prefixKey = 0x1abea3 ^ android.support.v4.util.a_2.d("");
        String prefix = XorHexDecoder.decodeChars(short_, 0x1aa7ed ^ android.support.v4.util.a_2.d(""),
                0x1aab79 ^ android.support.v4.util.a_2.d(""), prefixKey);
        int separatorKey = 0x1ab61c ^ android.support.v4.util.a_2.d("");
        // The entry name is a decoded prefix, the ABI, a decoded separator and then the mapped
        // file name a; getEntry returns null when no such entry exists.
        String entryName = prefix + abi + XorHexDecoder.decodeChars(short_, 0xdca1 ^ android.support.v4.util.a_2.d(""),
                0x1ac189 ^ android.support.v4.util.a_2.d(""), separatorKey) + a;
        return apk.getEntry(entryName);
    }

    private static String[] g() {
        String[] strArr;
        // Build.SUPPORTED_ABIS is only available from API 21, and it lists ABIs in order of
        // preference; older devices report just the two CPU_ABI fields.
        if (Build.VERSION.SDK_INT >= 21) {
            strArr = Build.SUPPORTED_ABIS;
        } else {
            strArr = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return strArr;
    }

    // Extracts the native library from the APK when needed and loads it
    @SuppressLint({"UnsafeDynamicallyLoadedCode"})
    static void h(Context context) {
        // Holding the class lock stops two callers from extracting to and loading the same file at
        // once.
        synchronized (l.class) {
            // System.load needs an absolute path, unlike System.loadLibrary, which takes a bare
            // name.
            System.load(k(context).getAbsolutePath());
        }
    }

    private static ZipFile i(File sourceDir) {
        // Makes at most five attempts to open the APK. tries counts the failures so far, so
        // attempts run while it is 0 through 4, and the fifth failure breaks out of the loop with
        // result still null.
        int tries = 0;
        ZipFile result = null;
        while (true) {
            int tries2 = tries + 1;
            if (tries >= 5) {
                break;
            }
            try {
                // Mode 1 is ZipFile.OPEN_READ.
                result = new ZipFile(sourceDir, 1);
                break;
            } catch (IOException e) {
                tries = tries2;
            }
        }
        if (result != null) {
            return result;
        }
        int messageKey = 0xdbf7 ^ android.support.v4.util.a_2.d("");
        // Thrown only when all five opens failed; the message ends with the APK path.
        throw new IllegalStateException(XorHexDecoder.decodeChars(short_,
                0x1aab3c ^ android.support.v4.util.a_2.d(""),
                0x1ab687 ^ android.support.v4.util.a_2.d(""), messageKey) + sourceDir.getAbsolutePath());
    }

    @SuppressLint({"SetWorldReadable"})
    private static void j(File libraryFile) {
        // Readable and executable by everyone, but writable only by the owner, since setWritable
        // with one argument applies to the owner alone.
        libraryFile.setReadable(true, false);
        libraryFile.setExecutable(true, false);
        libraryFile.setWritable(true);
    }

    private static File k(Context context) {
        int nameKey = 0x1aa9d1 ^ android.support.v4.util.a_2.d("");
        // Both copy locations use the same file name, made from a plus a decoded suffix.
        String scratchFileName = a + XorHexDecoder.decodeChars(short_,
                0x1aa757 ^ android.support.v4.util.a_2.d(""),
                0x1ac961 ^ android.support.v4.util.a_2.d(""), nameKey);
        int dirKey = 0x1ac2fd ^ android.support.v4.util.a_2.d("");
        // Mode 0 is Context.MODE_PRIVATE.
        File appDir = context.getDir(XorHexDecoder.decodeChars(short_,
                0x1aab65 ^ android.support.v4.util.a_2.d(""),
                0x1aa7a2 ^ android.support.v4.util.a_2.d(""), dirKey), 0);
        File appLibraryFile = new File(appDir, scratchFileName);
        // An existing copy is reused as is, with no check against the APK contents.
        if (appLibraryFile.isFile()) {
            return appLibraryFile;
        }
        File cacheDir = context.getCacheDir();
        File cacheLibraryFile = new File(cacheDir, scratchFileName);
        if (cacheLibraryFile.isFile()) {
            return cacheLibraryFile;
        }
        int altKey = 0x1aa728 ^ android.support.v4.util.a_2.d("");
        String altName = System.mapLibraryName(XorHexDecoder.decodeChars(short_,
                0x1aa73d ^ android.support.v4.util.a_2.d(""),
                0x1aab63 ^ android.support.v4.util.a_2.d(""), altKey));
        FilenameFilter oldLibsFilter = new FilenameFilter() {
            @Override // java.io.FilenameFilter
            public boolean accept(File file, String name) {
                return name.startsWith(a) || name.startsWith(altName);
            }
        };
        // Clears older copies in both directories, matched by either the current mapped name or a
        // second decoded name, before a new one is written.
        b(appLibraryFile, oldLibsFilter);
        b(cacheLibraryFile, oldLibsFilter);
        // sourceDir from ApplicationInfo is the path of the installed APK.
        File sourceDir = new File(context.getApplicationInfo().sourceDir);
        ZipFile apk = null;
        try {
            apk = i(sourceDir);
            File libraryFile = appLibraryFile;
            int tries = 0;
            while (true) {
                int tries2 = tries + 1;
                // Up to five extraction attempts. Trace: the failures with tries2 = 1 and 2 keep
                // the app directory, while the failure with tries2 = 3 switches to the cache file,
                // so attempts four and five write there.
                if (tries < 5) {
                    ZipEntry zipEntry = e(apk);
                    // A missing entry is not retried; it throws at once, naming the mapped file
                    // name.
                    if (zipEntry != null) {
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            inputStream = apk.getInputStream(zipEntry);
                            fileOutputStream = new FileOutputStream(libraryFile);
                            d(inputStream, fileOutputStream);
                            // Both streams are closed before the permissions are changed and the
                            // path is returned.
                            c(inputStream);
                            c(fileOutputStream);
                            j(libraryFile);
                            return libraryFile;
                        } catch (IOException ignored) {
                            // After repeated failures, extract into the cache directory instead
                            if (tries2 > 2) {
                                libraryFile = cacheLibraryFile;
                            }
                            c(inputStream);
                            c(fileOutputStream);
                            tries = tries2;
                        } catch (Throwable th) {
                            c(inputStream);
                            c(fileOutputStream);
                            // Errors other than IOException still close both streams and then
                            // propagate to the caller.
                            throw th;
                        }
                    } else {
                        int messageKey = 0x1aa682 ^ android.support.v4.util.a_2.d("");
                        String message = XorHexDecoder.decodeChars(short_,
                                0x1ab2f3 ^ android.support.v4.util.a_2.d(""),
                                0xdbe9 ^ android.support.v4.util.a_2.d(""), messageKey);
                        int suffixKey = 0x1ab936 ^ android.support.v4.util.a_2.d("");
                        throw new IllegalStateException(message + a + XorHexDecoder.decodeChars(short_,
                                0x1abdf6 ^ android.support.v4.util.a_2.d(""),
                                0x1abde2 ^ android.support.v4.util.a_2.d(""), suffixKey));
                    }
                } else {
                    // Reached after five failed copies; the cache path is returned without a
                    // completed copy.
                    return libraryFile;
                }
            }
        } finally {
            // Runs on every exit path, including the successful return, so the APK is always
            // closed once it has been opened.
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored3) {
                }
            }
        }
    }
}
