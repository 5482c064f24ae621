/*
 * Holds per-request settings as public mutable fields that callers read and overwrite directly:
 * priority, a context and a FileTaskManager callback, an enabled flag, optional host and token, a
 * user agent built at construction, and limits for retries, redirects, pool size and timeout.
 */
package app.download;

import android.content.Context;

import app.calc.XorHexDecoderLoop;

public class RequestConfig {

    private static final short[] keyTable = {};

    public int priority;

    public Context context;

    public boolean enabled;

    public FileTaskManager callback;

    public String host = null;

    public String token = null;

    public String userAgent = XorHexDecoderLoop.decodeChars(keyTable,
            0x1ab2a8 ^ android.support.v4.util.a_2.d(""),
            0x1ababa ^ android.support.v4.util.a_2.d(""),
            0x1acf00 ^ android.support.v4.util.a_2.d(""));

    public int retryCount = 3;

    public int maxRedirects = 3;

    public int poolSize = 3;

    /**
     * Twenty thousand milliseconds, which is twenty seconds.
     */
    public int timeoutMillis = 20000;

    {
        // This block runs after every field initializer above it, so these values hold at the end
        // of construction.
        priority = 0;
        enabled = true;
        context = null;
        callback = null;
    }
}
