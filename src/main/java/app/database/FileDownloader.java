/*
 * Downloads queued URLs into files on background threads and reports each result, then a final
 * completion, to an OnFileDownStatusListener. Callers build it with cache and save directories,
 * queue tasks with addTask or addTaskWithFile (each task is a HashMap in the shared tasks list),
 * set a listener, then call start. start's scheduler thread launches one worker thread per pending
 * task and keeps activeCount below retryCount. Each worker runs downloadFile, stores the result
 * code in its task map and calls resultStatus. downloadFile streams the response body into a
 * randomly named file under cacheDir, then moves it onto the target path.
 */
package app.database;

import app.calc.XorHexDecoder;
import static android.support.v4.util.a_2.d;

import android.net.Uri;



import cn.galnenor.android.scanner.preview.HexStringDecoder;

import app.text2.TextDecoder;
import app.calc.XorHexDecoderAlt;

import com.iapp.interfaces.OnFileDownStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class FileDownloader {
    // Encoded data read by the string decoders.
    private static final short[] STRING_TABLE = {};
    /**
     * One HashMap per queued task, in the order added; workers find their task by list index, so
     * entries must not be removed or reordered while start is running.
     */
    private ArrayList<HashMap<Object, Object>> tasks;
    /**
     * Despite the name, start's scheduler uses this as the limit on worker threads running at
     * once; the default is 3.
     */
    private int retryCount;
    /**
     * Used for both the connect and read timeouts, in milliseconds, so the default 25000 is 25
     * seconds.
     */
    private int timeout;
    /**
     * Holds the temporary download files; always ends with the separator suffix applied by the
     * constructors.
     */
    private String cacheDir;
    /**
     * Directory that startTask builds a target path in when a task carries no path of its own.
     */
    private String saveDir;
    private OnFileDownStatusListener listener;
    /**
     * Passed unchanged to listener.complete when every task has finished.
     */
    public Object completeData;
    private boolean running;
    /**
     * Passed to downloadFile as its third argument; when true, the length check that can skip a
     * download never runs.
     */
    private boolean forceDownload;
    /**
     * Volatile so the scheduler sees worker decrements without locking; increments and decrements
     * happen under the FileDownloader monitor.
     */
    private volatile int activeCount;
    /**
     * Only the map of the most recently added task; each add call replaces it.
     */
    private HashMap<Object, Object> taskParams;
    /**
     * Passed unchanged to every resultStatus call.
     */
    public Object userData;

    /**
     * Uses the same directory for cache and saved files, with the default limit, timeout and
     * forceDownload.
     */
    public FileDownloader(String s) {
        this.retryCount = 3;
        this.timeout = 25000;
        this.running = false;
        this.forceDownload = false;
        this.activeCount = 0;
        this.userData = null;
        this.completeData = null;
        this.tasks = new ArrayList<HashMap<Object, Object>>();
        // Backslashes become forward slashes, and File.separator is appended unless the normalized
        // path already ends with the decoded suffix, so later code can append file names directly.
        if (s.replace('\\', '/').endsWith(XorHexDecoder.decodeChars(STRING_TABLE, 0x1aba40 ^ d(""), 0x1ab723 ^ d(""), 0x1ab5e6 ^ d("")))) {
            this.cacheDir = s.replace('\\', '/');
        }
        else {
            this.cacheDir = String.valueOf(s.replace('\\', '/')) + File.separator;
        }
        this.saveDir = this.cacheDir;
        // The true flag is passed because the path is itself a directory.
        FileUtils.ensureParentDir(this.saveDir, true);
    }
    
    /**
     * Same normalization as the one-argument constructor, applied separately to the cache
     * directory s and the save directory s2.
     */
    public FileDownloader(final String s, final String s2) {
        this.retryCount = 3;
        this.timeout = 25000;
        this.running = false;
        this.forceDownload = false;
        this.activeCount = 0;
        this.userData = null;
        this.completeData = null;
        this.tasks = new ArrayList<HashMap<Object, Object>>();
        final String decodeHexBytes = XorHexDecoder.decodeChars(STRING_TABLE, 0x1aba28 ^ d(""), 0x1aba63 ^ d(""), 0x1aa54c ^ d(""));
        if (s.replace('\\', '/').endsWith(decodeHexBytes)) {
            this.cacheDir = s.replace('\\', '/');
        }
        else {
            this.cacheDir = String.valueOf(s.replace('\\', '/')) + File.separator;
        }
        if (s2.replace('\\', '/').endsWith(decodeHexBytes)) {
            this.saveDir = s2.replace('\\', '/');
        }
        else {
            this.saveDir = String.valueOf(s2.replace('\\', '/')) + File.separator;
        }
        FileUtils.ensureParentDir(this.cacheDir, true);
        FileUtils.ensureParentDir(this.saveDir, true);
    }
    
    /**
     * Field defaults are set first, then the last three are overwritten with the caller's values.
     */
    public FileDownloader(final String s, final String s2, final int retryCount, final int timeout, final boolean forceDownload) {
        this.retryCount = 3;
        this.timeout = 25000;
        this.running = false;
        this.forceDownload = false;
        this.activeCount = 0;
        this.userData = null;
        this.completeData = null;
        this.tasks = new ArrayList<HashMap<Object, Object>>();
        final String decodeShorts = TextDecoder.decodeShorts(STRING_TABLE, 0x1aaee3 ^ d(""), 0x1ac50d ^ d(""), 0x1ac5ba ^ d(""));
        if (s.replace('\\', '/').endsWith(decodeShorts)) {
            this.cacheDir = s.replace('\\', '/');
        }
        else {
            this.cacheDir = String.valueOf(s.replace('\\', '/')) + File.separator;
        }
        if (s2.replace('\\', '/').endsWith(decodeShorts)) {
            this.saveDir = s2.replace('\\', '/');
        }
        else {
            this.saveDir = String.valueOf(s2.replace('\\', '/')) + File.separator;
        }
        this.retryCount = retryCount;
        this.timeout = timeout;
        this.forceDownload = forceDownload;
        FileUtils.ensureParentDir(this.cacheDir, true);
        FileUtils.ensureParentDir(this.saveDir, true);
    }
    
    /**
     * Returns -2 for an HTTP status outside 200 to 399, 1 when an existing file already matches
     * the reported length (unless b is true), 0 after a completed download and move, and -1 on
     * failure.
     */
    private int downloadFile(final String spec, final String s, final boolean b) {
        final File file = new File(s);
        int n = -1;
        URLConnection openConnection = null;
        try {
            final URL url = new URL(spec);
            openConnection = url.openConnection();
            openConnection.setConnectTimeout(this.timeout);
            openConnection.setReadTimeout(this.timeout);
            final HttpURLConnection httpURLConnection = (HttpURLConnection)openConnection;
            final int responseCode = httpURLConnection.getResponseCode();
            // A response code of -1 is not rejected here; the method goes on to read the body.
            if (responseCode != -1) {
                // Example: a 404 disconnects and returns -2, while 200 or 304 continues.
                if (responseCode < 200 || responseCode >= 400) {
                    httpURLConnection.disconnect();
                    return -2;
                }
            }
            if (!b && file.exists()) {
                // Several fallbacks find the body length: the connection's content length, the
                // same call through the HttpURLConnection cast, a response header, and finally a
                // second request made by fetchContentLength.
                int contentLength = openConnection.getContentLength();
                if (contentLength == -1) {
                    contentLength = httpURLConnection.getContentLength();
                    if (contentLength == -1) {
                        final String headerField = openConnection.getHeaderField(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac1e9 ^ d(""), 0x1abacc ^ d(""), 0x1ac531 ^ d("")));
                        if (headerField != null) {
                            contentLength = Integer.parseInt(headerField);
                        }
                        if (contentLength == -1) {
                            contentLength = this.fetchContentLength(url);
                        }
                    }
                }
                // Example: a reported length of 2048 and an existing 2048-byte file return 1
                // without reading the body; any mismatch, or an unknown length of -1, falls
                // through to a full download.
                if (contentLength == file.length()) {
                    httpURLConnection.disconnect();
                    return 1;
                }
            }
        }
        catch (MalformedURLException ex3) {
            ex3.printStackTrace();
        }
        catch (IOException ex4) {
            ex4.printStackTrace();
        }
        // The exceptions above are only logged, so the code can reach this point without an opened
        // connection.
        if (openConnection == null) {
            return -1;
        }
        InputStream inputStream;
        try {
            inputStream = openConnection.getInputStream();
        }
        catch (IOException ex5) {
            ex5.printStackTrace();
            return -1;
        }
        // Download into a temporary file first, then move it over the target.
        final File tempFile = new File(String.valueOf(this.cacheDir) + XorHexDecoder.decodeChars(STRING_TABLE, 0x1ab32c ^ d(""), 0x1ab363 ^ d(""), 0xd600 ^ d("")) + new Random().nextLong() + XorHexDecoder.decodeChars(STRING_TABLE, 0x1abe34 ^ d(""), 0x1abdcc ^ d(""), 0xdb8f ^ d("")));
        // The name comes from a random long, so concurrent workers sharing cacheDir do not open
        // the same temporary file.
        try {
            tempFile.createNewFile();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            try {
                inputStream.close();
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
            return -1;
        }
        OutputStream outputStream = null;
        try {
            // Copies the stream in 1024-byte chunks until read returns -1.
            final byte[] buffer = new byte[1024];
            outputStream = new FileOutputStream(tempFile);
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Reached only when the whole body was written, so n stays -1 if the copy loop threw.
            n = 0;
        }
        catch (IOException ex2) {
            // A partial temporary file is deleted so it is neither moved onto the target nor left
            // in cacheDir.
            ex2.printStackTrace();
            try {
                tempFile.delete();
            }
            catch (Exception ex9) {
                ex2.printStackTrace();
            }
        }
        finally {
            // Both streams are closed whether or not the copy succeeded.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex6) {
                ex6.printStackTrace();
            }
            try {
                inputStream.close();
            }
            catch (IOException ex7) {
                ex7.printStackTrace();
            }
        }
        if (n == 0) {
            // The old target is removed first so the rename does not run into an existing file.
            if (file.exists()) {
                file.delete();
            }
            try {
                // across storage volumes the move is a copy
                if (!tempFile.renameTo(file)) {
                    // If the copy fails the result becomes -1; the temporary file is deleted in
                    // either case.
                    if (!FileUtils.copyFile(tempFile.getAbsolutePath(), file.getAbsolutePath(), Boolean.TRUE)) {
                        n = -1;
                    }
                    tempFile.delete();
                }
            }
            catch (Exception ex8) {
                ex8.printStackTrace();
            }
        }
        return n;
    }
    
    /**
     * Opens a second connection only to learn the body length and returns -1 when neither the
     * content length nor the header gives one or the request fails.
     */
    private int fetchContentLength(final URL url) {
        int length = -1;
        try {
            final URLConnection connection = url.openConnection();
            // A request property is set before the length is read; its name and value come from
            // the decoders.
            connection.setRequestProperty(XorHexDecoder.decodeChars(STRING_TABLE, 0x1aaf5e ^ d(""), 0x1aaf54 ^ d(""), 0x1aafc7 ^ d("")), HexStringDecoder.decodeChars(STRING_TABLE, 0xdcb6 ^ d(""), 0x1ac5cf ^ d(""), 0xd668 ^ d("")));
            connection.setConnectTimeout(this.timeout);
            connection.setReadTimeout(this.timeout);
            length = connection.getContentLength();
            if (length == -1) {
                final String headerField = connection.getHeaderField(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ab368 ^ d(""), 0x1ab313 ^ d(""), 0x1aab91 ^ d("")));
                if (headerField != null) {
                    return Integer.parseInt(headerField);
                }
            }
            return length;
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
            return length;
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
            return length;
        }
    }
    
    /**
     * Runs one task on its own thread. The caller must already have counted it in activeCount,
     * because the thread decrements that count when it finishes.
     */
    private void startTask(final int index) {
        final Thread thread = new Thread() {
            // This field shadows the outer STRING_TABLE, so the decoder calls inside run read this
            // table.
            private static final short[] STRING_TABLE = {};

            @Override
            public void run() {
                final HashMap<Object, Object> taskParams = FileDownloader.this.tasks.get(index);
                final String s = (String)taskParams.get(XorHexDecoder.decodeChars(STRING_TABLE, 0x1aa7a3 ^ d(""), 0x1abae3 ^ d(""), 0x1aa8eb ^ d("")));
                final String buildString = XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac9a4 ^ d(""), 0x1ab9ee ^ d(""), 0xdf1d ^ d(""));
                Object file = taskParams.get(buildString);
                // With no stored path, the target is saveDir plus PathUtils.getBaseName of the
                // URL, a dot and PathUtils.getExtension of the URL; a stored path instead gets its
                // parent directory created.
                if (file == null) {
                    file = String.valueOf(FileDownloader.this.saveDir) + PathUtils.getBaseName(s) + "." + PathUtils.getExtension(s);
                }
                else {
                    FileUtils.ensureParentDir((String)file, false);
                }
                int status;
                // When this task flag is TRUE the download always runs; otherwise an existing
                // target file counts as success (status 1) without any network access.
                if (taskParams.get(XorHexDecoder.decodeChars(STRING_TABLE, 0x6e8 ^ d(""), 0x1ac14c ^ d(""), 0x1ab84e ^ d(""))).equals(Boolean.TRUE)) {
                    status = FileDownloader.this.downloadFile(s, (String)file, FileDownloader.this.forceDownload);
                }
                else if (new File((String)file).exists()) {
                    status = 1;
                }
                else {
                    status = FileDownloader.this.downloadFile(s, (String)file, FileDownloader.this.forceDownload);
                }
                // The result code from downloadFile, or 1, is written back into the task map, so
                // the caller can read each outcome through getTasks.
                FileDownloader.this.tasks.get(index).put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac918 ^ d(""), 0xdc20 ^ d(""), 0x1aaea0 ^ d("")), status);
                // The path is stored only for non-negative codes, meaning 0 after a download or 1
                // when the file was already present.
                if (status >= 0) {
                    FileDownloader.this.tasks.get(index).put(buildString, file);
                }
                // Called on this worker thread, not the caller's thread, and with no null check,
                // so setListener must be called before start.
                FileDownloader.this.listener.resultStatus(index, status, FileDownloader.this.userData);
                // The decrement runs after the listener returns, so a slow resultStatus keeps this
                // slot counted against the limit.
                synchronized (FileDownloader.this) {
                    FileDownloader.this.activeCount--;
                }
            }
        };
        thread.setName(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac995 ^ d(""), 0x1abe01 ^ d(""), 0x1acfac ^ d("")) + thread.getId());
        thread.start();
    }
    
    /**
     * Normalizes the URL and appends a new task map to tasks; nothing downloads until start runs.
     */
    public void addTask(final String str, int id, final Object o) {
        String replaced = str;
        final String search = XorHexDecoderAlt.decodeChars(STRING_TABLE, 0x1ac640 ^ d(""), 0x1ac564 ^ d(""), 0x1ab3e8 ^ d(""));
        if (str.contains(search)) {
            replaced = str.replace(search, XorHexDecoder.decodeChars(STRING_TABLE, 0xdc22 ^ d(""), 0x1abda5 ^ d(""), 0x1ab887 ^ d("")));
        }
        String string = replaced;
        // Percent-encode every character that is not a single byte.
        if (replaced.getBytes().length != replaced.length()) {
            // Example: for "a" followed by one CJK character, getBytes gives 4 bytes against a
            // length of 2, so the loop keeps "a" and turns the other character into three %XX
            // groups through Uri.encode.
            final char[] charArray = replaced.toCharArray();
            string = "";
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                final String value = String.valueOf(c);
                if (value.getBytes().length == 1) {
                    string = String.valueOf(string) + c;
                }
                else {
                    string = String.valueOf(string) + Uri.encode(value);
                }
            }
        }
        (this.taskParams = new HashMap<Object, Object>()).put(android.support.v4.hardware.display.d.c(STRING_TABLE, 0x1aaee6 ^ d(""), 0x1ac9e2 ^ d(""), 0x1accf7 ^ d("")), string);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ab752 ^ d(""), 0x1ab6ff ^ d(""), 0x1ab81c ^ d("")), id);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1abae8 ^ d(""), 0x1aab9e ^ d(""), 0x1aa886 ^ d("")), o);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1aba72 ^ d(""), 0x1ac8c5 ^ d(""), 0x1aaf73 ^ d("")), null);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1abedb ^ d(""), 0x1aabb7 ^ d(""), 0x1ac19a ^ d("")), false);
        // -3 is the value the scheduler in start compares against when it looks for tasks that
        // have not started.
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac528 ^ d(""), 0x1aab81 ^ d(""), 0x1ac747 ^ d("")), -3);
        this.tasks.add(this.taskParams);
    }
    
    /**
     * Like addTask, but stores the caller's target path str and creates its parent directory now.
     */
    public void addTaskWithFile(String url, int id, final Object o, final String str) {
        String replaced = url;
        final String search = pl.droidsonroids.gif.o.b_2.b(STRING_TABLE, 0x1ac1e9 ^ d(""), 0x1ac9a8 ^ d(""), 0x1ab915 ^ d(""));
        if (url.contains(search)) {
            replaced = url.replace(search, XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac909 ^ d(""), 0x1abda4 ^ d(""), 0x1aba80 ^ d("")));
        }
        url = replaced;
        // Percent-encode every character that is not a single byte.
        if (replaced.getBytes().length != replaced.length()) {
            final char[] charArray = replaced.toCharArray();
            url = "";
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                final String value = String.valueOf(c);
                if (value.getBytes().length == 1) {
                    url = String.valueOf(url) + c;
                }
                else {
                    url = String.valueOf(url) + Uri.encode(value);
                }
            }
        }
        // false tells ensureParentDir that str names a file, so only its parent directory is
        // created.
        FileUtils.ensureParentDir(str, false);
        (this.taskParams = new HashMap<Object, Object>()).put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ac884 ^ d(""), 0x1ab6c5 ^ d(""), 0x1ab1ce ^ d("")), url);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1aaec3 ^ d(""), 0x1ab2c5 ^ d(""), 0x1ab27a ^ d("")), id);
        this.taskParams.put(android.support.v4.hardware.display.d.c(STRING_TABLE, 0x1ab374 ^ d(""), 0x1aaee1 ^ d(""), 0x1ab185 ^ d("")), o);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1aae91 ^ d(""), 0xdcf7 ^ d(""), 0x1aa534 ^ d("")), str);
        this.taskParams.put(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ababf ^ d(""), 0x1aa797 ^ d(""), 0xdfbd ^ d("")), false);
        this.taskParams.put(pl.droidsonroids.gif.o.c_2.c(STRING_TABLE, 0x1aafc1 ^ d(""), 0x1aaf01 ^ d(""), 0x1ab98b ^ d("")), -3);
        this.tasks.add(this.taskParams);
    }
    
    /**
     * Returns the live list, not a copy; workers update these maps while downloads run.
     */
    public ArrayList<HashMap<Object, Object>> getTasks() {
        return this.tasks;
    }
    
    public void setListener(final OnFileDownStatusListener listener) {
        this.listener = listener;
    }
    
    /**
     * Returns false if a run is already going. running goes back to false once every task has been
     * scanned, so start can be called again after that point.
     */
    public boolean start() {
        if (this.running) {
            return false;
        }
        this.running = true;
        final Thread thread = new Thread() {
            private static final short[] STRING_TABLE = {};

            @Override
            public void run() {
                // Counts the worker threads launched in this run; the total is passed to
                // listener.complete.
                int started = 0;
                // a scan that stops at the limit goes on from the same task, so no task starts twice
                int j = 0;
                while (FileDownloader.this.running) {
                    // Example: with 5 pending tasks and a limit of 3, the first pass starts tasks
                    // 0 to 2 and stops at j = 3; later passes start tasks 3 and 4 as workers
                    // finish, and then j reaches 5.
                    if (FileDownloader.this.activeCount < FileDownloader.this.retryCount) {
                        boolean allScanned = false;
                        while (true) {
                            // Once j passes the last task, the scan is over and running is
                            // cleared. Tasks added after this point are not started in this run.
                            if (j >= FileDownloader.this.tasks.size()) {
                                allScanned = true;
                                break;
                            }
                            if (FileDownloader.this.activeCount >= FileDownloader.this.retryCount) {
                                break;
                            }
                            final HashMap<Object, Object> hashMap = FileDownloader.this.tasks.get(j);
                            // Tasks still holding the initial status -3 get started.
                            if (hashMap.get(pl.droidsonroids.gif.o.c_2.c(STRING_TABLE, 0xdcbf ^ d(""), 0x1ab608 ^ d(""), 0x1aa98f ^ d(""))).equals(-3)) {
                                // The count is raised before the thread starts, so the limit check
                                // on the next iteration already includes this task.
                                synchronized (FileDownloader.this) {
                                    FileDownloader.this.activeCount++;
                                }
                                FileDownloader.this.startTask(j);
                                ++started;
                            }
                            ++j;
                        }
                        if (allScanned) {
                            FileDownloader.this.running = false;
                        }
                    }
                    try {
                        // The scheduler polls once a second, so starting waiting tasks and
                        // noticing completion can each lag by up to a second.
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException ex3) {
                        ex3.printStackTrace();
                    }
                }
                // Waits for every launched worker to decrement activeCount before reporting
                // completion.
                while (FileDownloader.this.activeCount > 0) {
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException ex4) {
                        ex4.printStackTrace();
                    }
                }
                // Called on the scheduler thread after all workers have returned.
                FileDownloader.this.listener.complete(started, FileDownloader.this.completeData);
            }
        };
        thread.setName(XorHexDecoder.decodeChars(STRING_TABLE, 0x1ab6a0 ^ d(""), 0x1abe9a ^ d(""), 0xdab2 ^ d("")) + thread.getId());
        thread.start();
        return true;
    }
}
