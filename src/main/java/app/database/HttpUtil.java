/*
 * Sends HTTP requests and either saves the response to a file, returns it as a string, or returns
 * the reply to a multipart upload; it also builds a launch Intent. Downloads are written to a
 * randomly named temporary file beside the target and only renamed over it once the copy has
 * finished. Page fetches go through writeRequest or writeRequestBody, which configure the
 * connection, write any body and connect; only after that is getResponseCode read, and 3xx replies
 * are then followed by hand for up to nine hops. One lazily created static CookieManager is shared
 * by every method: redirect and 200 responses store cookies into it, applyCookies and getCookies2
 * read from it, and getCookies2 can drop it entirely.
 */
package app.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.util.a_2;

import app.calc.XorHexDecoder;
import app.text.SeededHexDecoder;



import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import pl.droidsonroids.gif.o_2;

public class HttpUtil {

    /**
     * Created on first use by getCookieManager. getCookies2 sets it back to null, which discards
     * every stored cookie; the next getCookieManager call then starts with an empty manager.
     */
    private static CookieManager cookieManager;
    private static X509TrustManager[] newTrusts = null;

    /**
     * Returns 1 when an existing file is kept, 0 after a finished download, and -1 when the URL,
     * connection, temp file or copy fails. normalizeUrl runs before the try block, so a null src
     * throws out of this method instead of returning -1.
     */
    public static int downloadToFile(String src, String dst, boolean refresh) {
        int code = 0;
        FileUtils.ensureParentDir(dst, false);
        File file = new File(dst);
        String dir = file.getParent();
        // The temp file lives in the same directory as dst, so the final rename never moves data
        // to another directory. Random.nextLong can be negative, so the name may contain a minus
        // sign.
        String tmp = dir + SeededHexDecoder.decodeChars(encodedStrings, 0x1aaae3 ^ a_2.d(""), 0x1ac927 ^ a_2.d(""), 0x1abcce ^ a_2.d(""))
                + (new Random().nextLong())
                + XorHexDecoder.decodeChars(encodedStrings, 0x1aae82 ^ a_2.d(""), 0xdc65 ^ a_2.d(""), 0xda69 ^ a_2.d(""));
        File tmpFile = new File(tmp);
        src = normalizeUrl(src);
        InputStream is = null;
        URLConnection conn = null;
        OutputStream os = null;
        try {
            URL url = new URL(src);
            conn = url.openConnection();
            if (conn instanceof HttpsURLConnection)
                trustAllCertificates((HttpsURLConnection) conn);
            // The body is skipped only when refresh is false and the server's declared length
            // equals the file size. For example, a 2048-byte file and a Content-Length of 2048
            // return 1 without reading anything. An unknown length is reported as -1, which never
            // equals a file length, so the download goes ahead.
            if (file.exists() && !refresh && conn.getContentLength() == file.length())
                return 1;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // conn stays null only when URL parsing or openConnection threw; a failure inside the skip
        // check still leaves a connection to read from.
        if (conn == null) return -1;
        try {
            is = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            int len;
            byte buf[] = new byte[1024];
            os = new FileOutputStream(tmpFile);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // A partial temp file is removed so that a failed copy leaves only the old target,
                // if any.
                tmpFile.delete();
            } catch (Exception e2) {
                e.printStackTrace();
            }
            code = -1;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // code is still 0 only if the copy loop finished without an IOException. The old file is
        // deleted first so renameTo can put the temp file in its place.
        if (code == 0) {
            if (file.exists()) file.delete();
            try {
                tmpFile.renameTo(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Returns 0 on a finished download, 1 when an existing file of matching size is kept because
     * overwrite is false, and -1 for a non-200 final status or any exception. auth takes
     * precedence: when it is set, stored cookies are not attached to the first request, although
     * redirect hops still get them from applyCookies.
     */
    public static int fetchToFile(String url, String file, boolean overwrite, String request, String encoding, String auth, boolean usecookes, String headers) {
        int back = 0;
        FileUtils.ensureParentDir(file, false);
        File targetFile = new File(file);
        String dir = targetFile.getParent();
        String tmp = dir + XorHexDecoder.decodeChars(encodedStrings, 0xdc60 ^ a_2.d(""), 0x1aa6fe ^ a_2.d(""), 0x1ac668 ^ a_2.d(""))
                + (new Random().nextLong())
                + XorHexDecoder.decodeChars(encodedStrings, 0x1aba62 ^ a_2.d(""), 0x1aa726 ^ a_2.d(""), 0x1aaa2c ^ a_2.d(""));
        File tmpFile = new File(tmp);
        try {
            url = normalizeUrl(url);
            URL curl = new URL(url);
            HttpURLConnection conn = openConnection2(curl);
            if (headers != null) {
                // headers is split with a decoded separator, and each entry of the form key=value
                // becomes a request header after both sides are trimmed. For example, "Accept =
                // text/html" sets Accept to "text/html". Entries without '=' are ignored.
                for (String header : headers.split(XorHexDecoder.decodeChars(encodedStrings, 0x1abe2f ^ a_2.d(""), 0x1abdc8 ^ a_2.d(""), 0x1ac016 ^ a_2.d("")))) {
                    int pos = header.indexOf('=');
                    if (pos != -1) {
                        String key = header.substring(0, pos).trim();
                        String value = header.substring(pos + 1).trim();
                        conn.setRequestProperty(key, value);
                    }
                }
            }
            if(auth != null) {
                conn.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1ac5a9 ^ a_2.d(""), 0x1ab344 ^ a_2.d(""), 0x1ac4f4 ^ a_2.d("")), auth);
            }
            else if (usecookes) applyCookies(conn, curl.toURI());
            writeRequestBody(conn, request, encoding);
            int code = conn.getResponseCode();
            int n = 0;
            // Redirects are followed by hand so that each response's cookies are stored
            while ((code >= 300 && code < 400) && n <= 8) {
                CookieManager cookieman = getCookieManager();
                cookieman.put(curl.toURI(), conn.getHeaderFields());
                String redi = conn.getHeaderField(XorHexDecoder.decodeChars(encodedStrings, 0x1ac1d2 ^ a_2.d(""), 0x1ab68f ^ a_2.d(""), 0x1ac39c ^ a_2.d("")));
                // When the redirect header is absent, code is still a 3xx value, so the method
                // falls through to return -1.
                if (redi == null) break;
                // A relative target is resolved against the current URI before normalizing, and
                // curl is replaced so that later cookie storage uses the final address.
                redi = normalizeUrl(UriResolver.resolve(curl.toURI(), redi));
                curl = new URL(redi);
                conn.disconnect();
                conn = openConnection2(curl);
                applyCookies(conn, curl.toURI());

                writeRequestBody(conn, null, encoding);
                code = conn.getResponseCode();
                ++n;
            }
            if (code == 200) {
                // Cookies from the final 200 response are kept only when usecookes is true.
                if (usecookes) {
                    CookieManager cookieman = getCookieManager();
                    cookieman.put(curl.toURI(), conn.getHeaderFields());
                }
                InputStream is = conn.getInputStream();
                if (targetFile.exists() && !overwrite) {
                    // The existing file is kept if either the bytes immediately available or the
                    // declared Content-Length equals its size.
                    if (is.available() == targetFile.length() || conn.getContentLength() == targetFile.length()) {
                        if (is != null) is.close();
                        return 1;
                    }
                }

                tmpFile.createNewFile();
                byte buf[] = new byte[1024];
                int len;
                OutputStream os = new FileOutputStream(tmpFile);
                try {
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    is.close();
                    os.close();
                    conn.disconnect();
                }
                if (targetFile.exists()) targetFile.delete();
                tmpFile.renameTo(targetFile);
                // back is never changed from 0, so a completed download returns 0.
                return back;
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                tmpFile.delete();
            } catch (Exception e2) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Prepares conn and sends the request. Caching and automatic redirects are turned off because
     * the callers follow redirects themselves and store cookies on each hop. With a null request
     * only connect runs, and the default method is used. With a body, the method is set from a
     * decoded constant and the body format is chosen from the trimmed text.
     */
    private static void writeRequestBody(HttpURLConnection conn, String request, String encoding) throws IOException {
        if (conn instanceof HttpsURLConnection)
            trustAllCertificates((HttpsURLConnection) conn);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(false);
        if (request != null) {
            conn.setDoOutput(true);
            conn.setRequestMethod(XorHexDecoder.decodeChars(encodedStrings, 0x1aaf65 ^ a_2.d(""), 0x1ac259 ^ a_2.d(""), 0x1aa225 ^ a_2.d("")));
            String content = request.trim();
            int jsonpos = content.indexOf('{');
            String headerContent = XorHexDecoder.decodeChars(encodedStrings, 0x1abae5 ^ a_2.d(""), 0x1aaf90 ^ a_2.d(""), 0x1ac847 ^ a_2.d(""));
            // Anything that does not start like JSON is sent as key/value pairs
            if (jsonpos != 0 && content.indexOf('[') != 0) {
                conn.setRequestProperty(headerContent, XorHexDecoder.decodeChars(encodedStrings, 0x1aab4c ^ a_2.d(""), 0x1ac227 ^ a_2.d(""), 0x1aa477 ^ a_2.d("")));
                OutputStream os = conn.getOutputStream();
                String param = XorHexDecoder.decodeChars(encodedStrings, 0x1ac24f ^ a_2.d(""), 0x1ab722 ^ a_2.d(""), 0x1aca2e ^ a_2.d(""));
                String cap = android.support.v4.hardware.display.b_2.d(encodedStrings, 0xdc4b ^ a_2.d(""), 0x1ac9c5 ^ a_2.d(""), 0xde1f ^ a_2.d(""));
                // The decoded param text is replaced with the placeholder cap before splitting, so
                // it cannot be cut apart by the pair separator; later each value turns cap into
                // fi.
                content = request.replace(param, cap);
                String pairs[] = content.split(XorHexDecoder.decodeChars(encodedStrings, 0xdcb2 ^ a_2.d(""), 0x1ab6a2 ^ a_2.d(""), 0x1ab3b0 ^ a_2.d("")));
                for (int i = 0; i < pairs.length; i++) {
                    String kv = pairs[i];
                    // k = pos + 1 puts the character at pos into the key part. That key part is
                    // written with the platform default charset, while the value part uses the
                    // caller's encoding.
                    int pos = kv.indexOf(XorHexDecoder.decodeChars(encodedStrings, 0x1ab755 ^ a_2.d(""), 0x1aa79c ^ a_2.d(""), 0x1ac349 ^ a_2.d("")));
                    // Pairs without the key separator are dropped entirely.
                    if (pos == -1) continue;
                    int k = pos + 1;
                    String fi = android.support.v4.hardware.display.a_2.b(encodedStrings, 0x1ab34a ^ a_2.d(""), 0x1ac524 ^ a_2.d(""), 0x1aba50 ^ a_2.d(""));
                    // Only index 0 is written without a leading '&', even when pair 0 itself was
                    // dropped.
                    if (i == 0) {
                        os.write(pairs[i].substring(0, k).getBytes());
                        os.write(pairs[i].substring(k).replace(cap, fi).getBytes(encoding));
                    } else {
                        os.write('&');
                        os.write(pairs[i].substring(0, k).getBytes());
                        os.write(pairs[i].substring(k).replace(cap, fi).getBytes(encoding));
                    }
                }
                os.flush();
                os.close();
            } else {
                // The JSON branch sets one header to the bare encoding name and the content header
                // to a decoded prefix followed by the encoding. println adds a line separator
                // after the body.
                conn.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1aba9d ^ a_2.d(""), 0x1ab9c2 ^ a_2.d(""), 0x1acbc2 ^ a_2.d("")), encoding);
                conn.setRequestProperty(headerContent, XorHexDecoder.decodeChars(encodedStrings, 0x1abee5 ^ a_2.d(""), 0x1aab1d ^ a_2.d(""), 0x1aa080 ^ a_2.d("")) + encoding);
                PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), encoding));
                out.println(request);
                out.flush();
                out.close();
            }
        }
        // When a body was written, getOutputStream has already opened the connection, and connect
        // then has nothing more to do.
        conn.connect();
    }

    /**
     * Returns the stored cookies as name, divide, value and slash joined per cookie, including a
     * trailing separator. The result is "" when nothing matches, not null. site equal to one
     * decoded constant returns every cookie. Any other site except a second decoded constant is
     * parsed as a URI and filtered by domain. The second constant clears the store and returns
     * null.
     */
    public static String getCookies2(String site) {
        if (site == null) return null;
        boolean ifall = site.equals(android.support.v4.hardware.display.a_2.b(encodedStrings, 0x1ac91c ^ a_2.d(""), 0x1aa700 ^ a_2.d(""), 0x1aa9c3 ^ a_2.d("")));
        String slash = android.support.v4.hardware.display.c_2.b(encodedStrings, 0x1aa7de ^ a_2.d(""), 0x1aba43 ^ a_2.d(""), 0x1aa02a ^ a_2.d(""));
        String divide = XorHexDecoder.decodeChars(encodedStrings, 0x1aa897 ^ a_2.d(""), 0x1aaae6 ^ a_2.d(""), 0x1ab835 ^ a_2.d(""));
        String res = "";
        if (ifall) {
            CookieStore cookieStore = getCookieManager().getCookieStore();
            List<HttpCookie> cookies = cookieStore.getCookies();
            for (HttpCookie cookie : cookies) {
                String k = cookie.getName();
                String v = cookie.getValue();
                res += k + divide + v + slash;
            }
            return res;
        } else if (!site.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ac540 ^ a_2.d(""), 0x1ac9af ^ a_2.d(""), 0x1aae82 ^ a_2.d("")))) {
            try {
                URI uri = new URI(site);
                CookieStore cookieStore = getCookieManager().getCookieStore();
                boolean match;
                List<HttpCookie> cookies = cookieStore.getCookies();
                String host = uri.getHost().toLowerCase();
                for (HttpCookie cookie : cookies) {
                    String domain = cookie.getDomain().toLowerCase();
                    // When the domain starts with the decoded prefix, its first character is
                    // dropped before the suffix test. Matching is case-insensitive because both
                    // sides are lowercased.
                    if (domain.startsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1aa7aa ^ a_2.d(""), 0x1ac9e4 ^ a_2.d(""), 0x1aa58b ^ a_2.d(""))))
                        match = host.endsWith(domain.substring(1));
                    else match = host.endsWith(domain);
                    if (match) {
                        String k = cookie.getName();
                        String v = cookie.getValue();
                        res += k + divide + v + slash;
                    }
                }
                return res;
            } catch (Exception e) {
                // Any exception, such as a site URI without a host or a cookie without a domain,
                // makes this branch return null.
                e.printStackTrace();
            }
            return null;
        }
        // Reached only for the second decoded constant. Dropping the manager discards all cookies;
        // getCookieManager builds an empty one on its next call.
        cookieManager = null;
        return null;
    }

    /**
     * Fetches a page and returns its body decoded with encoding, or null for a non-200 final
     * status or any exception. A null encoding is replaced by a decoded default. No timeouts are
     * set, and cookies from the final response are not stored, although redirect responses still
     * store theirs.
     */
    public static String getPage(String url, String content, String encoding) {
        if (encoding == null)
            encoding = XorHexDecoder.decodeChars(encodedStrings, 0x1aba50 ^ a_2.d(""), 0x1aa725 ^ a_2.d(""), 0x1abf54 ^ a_2.d(""));
        try {
            url = normalizeUrl(url);
            URL curl = new URL(url);
            HttpURLConnection conn = openConnection2(curl);
            return readResponse(curl, conn, content, encoding, false, false, null);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Adds 20-second connect and read timeouts and, when auth is non-null, one header carrying it.
     * Unlike getPage, a null encoding is passed on unchanged.
     */
    public static String getPageWithHeader(String url, String content, String encoding, String auth) {
        try {
            url = normalizeUrl(url);
            URL curl = new URL(url);
            HttpURLConnection conn = openConnection2(curl);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if(auth != null) {
                conn.setRequestProperty(pl.droidsonroids.gif.o.b_2.b(encodedStrings, 0x1ab958 ^ a_2.d(""), 0x1aa7b8 ^ a_2.d(""), 0x1aa950 ^ a_2.d("")), auth);
            }
            return readResponse(curl, conn, content, encoding, false, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * redir does two jobs: when auth is null it attaches stored cookies to the first request, and
     * it tells readResponse to store the final response's cookies.
     */
    public static String getPageWithHeaderAndRedirects(String url, String content, String encoding, String auth, boolean redir) {
        try {
            url = normalizeUrl(url);
            URL curl = new URL(url);
            HttpURLConnection conn = openConnection2(curl);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (auth != null) {
                conn.setRequestProperty(android.support.v4.math.b_2.b(encodedStrings, 0x1ac2a7 ^ a_2.d(""), 0x1ac56b ^ a_2.d(""), 0xd940 ^ a_2.d("")), auth);
            }
            else if (redir) applyCookies(conn, curl.toURI());
            return readResponse(curl, conn, content, encoding, false, redir, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like getPageWithHeaderAndRedirects, but it can route through an HTTP proxy, uses
     * caller-supplied connect and read timeouts in milliseconds, and accepts extra key=value
     * headers. The Proxy object is handed to readResponse, so redirect hops go through the same
     * proxy.
     */
    public static String getPageThroughProxy(String url, String content, String encoding, String auth, boolean usecookies, String headers, int timeout, int rdtimeout, String proxy) {
        try {
            url = normalizeUrl(url);
            URL curl = new URL(url);
            URLConnection conn;
            Proxy httpProxy = null;
            if (proxy == null) conn = curl.openConnection();
            else {
                // proxy is "host:port" or just "host", and a missing port means 80. For example,
                // "host:8080" gives ip "host" and port 8080. A non-numeric port throws
                // NumberFormatException, which the outer catch turns into a null result.
                int index = proxy.indexOf(':');
                int port = 80;
                String ip;
                if (index != -1) {
                    ip = proxy.substring(0, index);
                    port = Integer.parseInt(proxy.substring(index + 1));
                } else ip = proxy;
                SocketAddress address = new InetSocketAddress(ip, port);
                httpProxy = new Proxy(Proxy.Type.HTTP, address);
                conn = curl.openConnection(httpProxy);
            }
            ((HttpURLConnection) conn).setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1ac5b0 ^ a_2.d(""), 0x1ab2a9 ^ a_2.d(""), 0x1aa58d ^ a_2.d("")),
                    XorHexDecoder.decodeChars(encodedStrings, 0x1ab94d ^ a_2.d(""), 0x1ac5eb ^ a_2.d(""), 0x1ac0db ^ a_2.d("")));
            ((HttpURLConnection) conn).setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1aa74a ^ a_2.d(""), 0xdc0a ^ a_2.d(""), 0x1abf03 ^ a_2.d("")),
                    XorHexDecoder.decodeChars(encodedStrings, 0x1aaa18 ^ a_2.d(""), 0x1aabb1 ^ a_2.d(""), 0x1ab389 ^ a_2.d("")));
            ((HttpURLConnection) conn).setConnectTimeout(timeout);
            ((HttpURLConnection) conn).setReadTimeout(rdtimeout);
            // Custom headers are applied after the two fixed headers, so a custom entry with the
            // same name replaces them.
            if (headers != null) {
                for (String header : headers.split(XorHexDecoder.decodeChars(encodedStrings, 0x1ac80c ^ a_2.d(""), 0x1ac942 ^ a_2.d(""), 0x1ab0c9 ^ a_2.d("")))) {
                    int pos = header.indexOf('=');
                    if (pos != -1) {
                        String key = header.substring(0, pos).trim();
                        String value = header.substring(pos + 1).trim();
                        ((HttpURLConnection) conn).setRequestProperty(key, value);
                    }
                }
            }
            if(auth != null) {
                ((HttpURLConnection) conn).setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1ab20f ^ a_2.d(""), 0x1ac183 ^ a_2.d(""), 0x1aae6e ^ a_2.d("")), auth);
            }
            else if (usecookies) applyCookies(((HttpURLConnection) conn), curl.toURI());
            return readResponse(curl, ((HttpURLConnection) conn), content, encoding, false, usecookies, httpProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a single cookie header from every stored cookie whose domain matches the URI's host
     * and sets it on conn. The header is set only if at least one cookie matched, and it replaces
     * any value already set under that name. Every exception is swallowed, so the request goes on
     * without cookies.
     */
    public static void applyCookies(HttpURLConnection conn, URI url) {
        try {
            CookieStore cookieStore = getCookieManager().getCookieStore();
            List<HttpCookie> cookies = cookieStore.getCookies();
            String host = url.getHost().toLowerCase();
            boolean match;
            String cookie = "";
            for (HttpCookie rawcookie : cookies) {
                String domain = rawcookie.getDomain().toLowerCase();
                if (domain.startsWith(XorHexDecoder.decodeChars(encodedStrings, 0xdc70 ^ a_2.d(""), 0x1aba08 ^ a_2.d(""), 0xd6ba ^ a_2.d(""))))
                    match = host.endsWith(domain) || host.equals(domain.substring(1));
                else match = host.equals(domain) || host.endsWith('.' + domain);
                // a secure cookie goes over https alone
                if (match && (!rawcookie.getSecure() || conn instanceof HttpsURLConnection)) {
                    String k = rawcookie.getName();
                    String div = XorHexDecoder.decodeChars(encodedStrings, 0x1abeb6 ^ a_2.d(""), 0x1ab2c3 ^ a_2.d(""), 0xd618 ^ a_2.d(""));
                    String v = rawcookie.getValue();
                    String slash = XorHexDecoder.decodeChars(encodedStrings, 0x1aa74f ^ a_2.d(""), 0x1ab248 ^ a_2.d(""), 0x1ab2cd ^ a_2.d(""));
                    cookie += k + div + v + slash;
                }
            }
            if (cookie.length() > 0)
                conn.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1ac11c ^ a_2.d(""), 0x1abdc5 ^ a_2.d(""), 0x1aaf2f ^ a_2.d("")), cookie);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request, follows redirects and returns the body text for a final 200 response; any
     * other status, or any exception, returns null. proxy is null for direct connections and
     * otherwise is reused on each redirect hop.
     */
    private static String readResponse(URL curl, HttpURLConnection conn, String content, String encoding, boolean ifEncode, boolean ifCookies, Proxy proxy) {
        StringBuffer re = null;
        try {
            writeRequest(conn, content, encoding, ifEncode);
            int code = conn.getResponseCode();
            int n = 0;

            // Redirects are followed by hand so that each response's cookies are stored
            while ((code >= 300 && code < 400) && n <= 8) {
                CookieManager cookieman = getCookieManager();
                cookieman.put(curl.toURI(), conn.getHeaderFields());
                String redi = conn.getHeaderField(XorHexDecoder.decodeChars(encodedStrings, 0x1ac592 ^ a_2.d(""), 0xdc49 ^ a_2.d(""), 0x1acf32 ^ a_2.d("")));
                if (redi == null) break;
                redi = normalizeUrl(UriResolver.resolve(curl.toURI(), redi));
                curl = new URL(redi);
                conn.disconnect();
                // the next request goes the same way, with the same time limits
                int connectTimeout = conn.getConnectTimeout(), readTimeout = conn.getReadTimeout();
                // A fresh connection is needed for each hop because an HttpURLConnection sends
                // only one request. Without a proxy, openConnection2 re-adds its fixed headers;
                // through a proxy only the timeouts are copied, so the fixed headers and custom
                // headers set by getPageThroughProxy are not resent.
                conn = proxy == null ? openConnection2(curl) : (HttpURLConnection) curl.openConnection(proxy);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                applyCookies(conn, curl.toURI());
                // Redirect hops send no body and no auth header. They carry only cookies from the
                // shared store, which include those just stored from the 3xx response.
                writeRequest(conn, null, encoding, false);
                code = conn.getResponseCode();
                ++n;
            }
            if (code == 200) {
                // Cookies from the final response are kept only when ifCookies is true; redirect
                // responses have already stored theirs unconditionally.
                if (ifCookies) {
                    CookieManager cookieman = getCookieManager();
                    cookieman.put(curl.toURI(), conn.getHeaderFields());
                }
                InputStream ins = conn.getInputStream();
                InputStreamReader in = new InputStreamReader(ins, encoding);
                BufferedReader bufr = new BufferedReader(in);
                int ch;
                re = new StringBuffer();

                char[] buf = new char[512];
                try {
                    // Reads 512 characters at a time. The loop stops at the first result that is
                    // not positive, which covers -1 at end of stream.
                    while ((ch = bufr.read(buf)) > 0) {
                        re.append(buf, 0, ch);
                    }
                } finally {
                    ins.close();
                    in.close();
                    bufr.close();
                    conn.disconnect();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        if (re == null) return null;
        else return re.toString();
    }

    /**
     * Same request preparation as writeRequestBody, with one more option. When ifencode is true,
     * each value has cap turned back into the pair separator and is URL-encoded with UrlEncoder.
     * The whole encoded body is then written in one call using the platform default charset,
     * instead of pair by pair.
     */
    private static void writeRequest(HttpURLConnection conn, String content, String encoding, boolean ifencode) throws IOException {
        if (conn instanceof HttpsURLConnection)
            trustAllCertificates((HttpsURLConnection) conn);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(false);
        if (content != null) {
            conn.setDoOutput(true);
            conn.setRequestMethod(XorHexDecoder.decodeChars(encodedStrings, 0x1ac8cb ^ a_2.d(""), 0x1aabc5 ^ a_2.d(""), 0x1ab66b ^ a_2.d("")));
            String tempc = content.trim();
            int jsonpos = tempc.indexOf('{');
            String headerContent = XorHexDecoder.decodeChars(encodedStrings, 0x1aaa22 ^ a_2.d(""), 0x1aaece ^ a_2.d(""), 0x4de ^ a_2.d(""));
            // Anything that does not start like JSON is sent as key/value pairs
            if (jsonpos != 0 && tempc.indexOf('[') != 0) {
                conn.setRequestProperty(headerContent, XorHexDecoder.decodeChars(encodedStrings, 0x7f0 ^ a_2.d(""), 0x1aa7f8 ^ a_2.d(""), 0x1ab884 ^ a_2.d("")));
                OutputStream os = conn.getOutputStream();
                String param = XorHexDecoder.decodeChars(encodedStrings, 0x1aabfb ^ a_2.d(""), 0x1ab6a5 ^ a_2.d(""), 0x1ac6a6 ^ a_2.d(""));
                String cap = XorHexDecoder.decodeChars(encodedStrings, 0x1aaaaa ^ a_2.d(""), 0x1ac981 ^ a_2.d(""), 0x1aadd8 ^ a_2.d(""));
                // Replacing param with cap before splitting keeps that text out of the pair split.
                // The encode branch later restores it as pairSplit, while the plain branch turns
                // cap into fi.
                content = content.replace(param, cap);
                String pairSplit = XorHexDecoder.decodeChars(encodedStrings, 0x1ac9e8 ^ a_2.d(""), 0x1ac90e ^ a_2.d(""), 0x1ac3f9 ^ a_2.d(""));
                String pairs[] = content.split(pairSplit);
                String spliter = XorHexDecoder.decodeChars(encodedStrings, 0xdda5 ^ a_2.d(""), 0x6e1 ^ a_2.d(""), 0x1ac728 ^ a_2.d(""));
                if (ifencode) {
                    StringBuffer temp = new StringBuffer();
                    for (int i = 0; i < pairs.length; i++) {
                        String kv = pairs[i];
                        int pos = kv.indexOf(spliter);
                        // Pairs that lack the key/value separator are dropped, and index 0 is the
                        // only one written without '&', as in writeRequestBody.
                        if (pos == -1) continue;
                        int k = pos + 1;
                        if (i == 0) {
                            temp.append(pairs[i].substring(0, k));
                            temp.append(UrlEncoder.encode(pairs[i].substring(k).replace(cap, pairSplit)));
                        } else {
                            temp.append('&');
                            temp.append(pairs[i].substring(0, k));
                            temp.append(UrlEncoder.encode(pairs[i].substring(k).replace(cap, pairSplit)));
                        }
                    }
                    os.write(temp.toString().getBytes());
                } else {
                    for (int i = 0; i < pairs.length; i++) {
                        String kv = pairs[i];
                        int pos = kv.indexOf(spliter);
                        if (pos == -1) continue;
                        int k = pos + 1;
                        String fi = XorHexDecoder.decodeChars(encodedStrings, 0x1ac9f4 ^ a_2.d(""), 0x1aab61 ^ a_2.d(""), 0x1aca8b ^ a_2.d(""));
                        if (i == 0) {
                            os.write(pairs[i].substring(0, k).getBytes());
                            os.write(pairs[i].substring(k).replace(cap, fi).getBytes(encoding));
                        } else {
                            os.write('&');
                            os.write(pairs[i].substring(0, k).getBytes());
                            os.write(pairs[i].substring(k).replace(cap, fi).getBytes(encoding));
                        }
                    }
                }

                os.flush();
                os.close();
            } else {
                conn.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0xdd5d ^ a_2.d(""), 0x1ac1ed ^ a_2.d(""), 0x1aa3f1 ^ a_2.d("")), encoding);
                conn.setRequestProperty(headerContent, XorHexDecoder.decodeChars(encodedStrings, 0x1ac9a1 ^ a_2.d(""), 0x1abe3d ^ a_2.d(""), 0x1aac47 ^ a_2.d("")) + encoding);
                PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), encoding));
                out.println(content);
                out.flush();
                out.close();
            }
        }
        conn.connect();
    }

    /**
     * Opens an HTTP(S) connection and sets two fixed request headers taken from decoded constants.
     * The cast throws ClassCastException for a URL whose scheme is not HTTP; callers catch it and
     * return null or -1.
     */
    private static HttpURLConnection openConnection2(URL curl) throws IOException {
        HttpURLConnection conn = ((HttpURLConnection) curl.openConnection());
        conn.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1ac0e5 ^ a_2.d(""), 0x1ab64e ^ a_2.d(""), 0x1aaccd ^ a_2.d("")),
                XorHexDecoder.decodeChars(encodedStrings, 0x1ab7c8 ^ a_2.d(""), 0x1ac5a1 ^ a_2.d(""), 0x1ac49e ^ a_2.d("")));
        conn.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1aa62c ^ a_2.d(""), 0x1ab269 ^ a_2.d(""), 0x1aae5d ^ a_2.d("")),
                XorHexDecoder.decodeChars(encodedStrings, 0x1ac447 ^ a_2.d(""), 0x1aabc8 ^ a_2.d(""), 0x1aaff1 ^ a_2.d("")));
        return conn;
    }

    /**
     * Sends a multipart upload with no extra headers; file uses the same "|"-separated format
     * described in postMultipart.
     */
    public static String postData(Context context, String urlStr, String data, String file, String encoding) {
        return postMultipart(context, urlStr, data, file, encoding, null);
    }

    /**
     * Builds a multipart/form-data body by hand and returns the reply text decoded with encoding.
     * It returns null if the request fails before the reply stream opens, and partial text if
     * reading fails later. data holds fields separated by kvsplit; a null data throws inside the
     * try and gives null. Redirects are not handled here, and no stored cookies are sent.
     */
    public static String postMultipart(Context context, String urlStr, String data, String files, String encoding, String headers) {
        String kvsplit = XorHexDecoder.decodeChars(encodedStrings, 0x1aaeaf ^ a_2.d(""), 0x1ab6fe ^ a_2.d(""), 0x1acca8 ^ a_2.d(""));
        String fieldspace = XorHexDecoder.decodeChars(encodedStrings, 0x1ac4cc ^ a_2.d(""), 0x1ab62f ^ a_2.d(""), 0x1ac209 ^ a_2.d(""));
        String boundary = XorHexDecoder.decodeChars(encodedStrings, 0x1aae34 ^ a_2.d(""), 0x1aab58 ^ a_2.d(""), 0x1ab6c9 ^ a_2.d(""));
        DataOutputStream os = null;
        InputStream is = null;
        String result = null;
        try {
            URL url = new URL(normalizeUrl(urlStr));
            URLConnection conn = url.openConnection();
            HttpURLConnection urlc = (HttpURLConnection) conn;
            urlc.setDoInput(true);
            urlc.setDoOutput(true);
            urlc.setUseCaches(false);
            urlc.setRequestMethod(XorHexDecoder.decodeChars(encodedStrings, 0x1abbbf ^ a_2.d(""), 0x1ab9ef ^ a_2.d(""), 0xd7d0 ^ a_2.d("")));
            urlc.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1aaefb ^ a_2.d(""), 0x1ab2cf ^ a_2.d(""), 0x1ab4b9 ^ a_2.d("")),
                    XorHexDecoder.decodeChars(encodedStrings, 0x1ab765 ^ a_2.d(""), 0x1ac1ce ^ a_2.d(""), 0x1accad ^ a_2.d("")));
            urlc.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0xdd77 ^ a_2.d(""), 0x1ab2b9 ^ a_2.d(""), 0xd6fa ^ a_2.d("")), encoding);
            urlc.setRequestProperty(XorHexDecoder.decodeChars(encodedStrings, 0x1ab6d3 ^ a_2.d(""), 0x1ac8e6 ^ a_2.d(""), 0x1aaa6b ^ a_2.d("")),
                    XorHexDecoder.decodeChars(encodedStrings, 0x1ac931 ^ a_2.d(""), 0x1ab67a ^ a_2.d(""), 0x1aa0e4 ^ a_2.d("")) + boundary);

            if (headers != null) {
                for (String header : headers.split(XorHexDecoder.decodeChars(encodedStrings, 0x1ac7da ^ a_2.d(""), 0x1ac1c7 ^ a_2.d(""), 0x1ab9a7 ^ a_2.d("")))) {
                    int pos = header.indexOf('=');
                    if (pos != -1) {
                        String key = header.substring(0, pos).trim();
                        String value = header.substring(pos + 1).trim();
                        urlc.setRequestProperty(key, value);
                    }
                }
            }

            os = new DataOutputStream(urlc.getOutputStream());
            // Text matching the decoded constant is first swapped for the fieldspace placeholder
            // so it cannot be split as a field separator; each value later turns the placeholder
            // back into kvsplit.
            String data2 = data.replace(XorHexDecoder.decodeChars(encodedStrings, 0x1ac026 ^ a_2.d(""), 0x1aa702 ^ a_2.d(""), 0x1aa0fd ^ a_2.d("")), fieldspace);
            String nameSuffix = android.support.v4.hardware.display.d.c(encodedStrings, 0x1ab4a6 ^ a_2.d(""), 0x1abe7e ^ a_2.d(""), 0x1ab677 ^ a_2.d(""));
            String namePrefix = android.support.constraint.d.j.o.d(encodedStrings, 0x1ab846 ^ a_2.d(""), 0x1ab600 ^ a_2.d(""), 0x1aa9bb ^ a_2.d(""));
            String partSeparator = o_2.c(encodedStrings, 0x1ab8a8 ^ a_2.d(""), 0xdc83 ^ a_2.d(""), 0x1acf54 ^ a_2.d(""));
            String boundaryPrefix = XorHexDecoder.decodeChars(encodedStrings, 0x1aaa36 ^ a_2.d(""), 0x1aba42 ^ a_2.d(""), 0x1abfb3 ^ a_2.d(""));
            // Each field becomes one part: a boundary line, a name line, an empty line, the value
            // bytes in encoding, and a line separator. Fields without the name separator are
            // skipped, and the single character at cas is left out of both name and value.
            for (String var : data2.split(kvsplit)) {
                int cas = var.indexOf(XorHexDecoder.decodeChars(encodedStrings, 0x1ab42e ^ a_2.d(""), 0x1aaae4 ^ a_2.d(""), 0x1ac363 ^ a_2.d("")));
                if (cas != -1) {
                    os.writeBytes(boundaryPrefix + boundary + partSeparator);
                    os.writeBytes(namePrefix + var.substring(0, cas) + nameSuffix + partSeparator);
                    os.writeBytes(partSeparator);
                    os.write(var.substring(cas + 1).replace(fieldspace, kvsplit).getBytes(encoding));
                    os.writeBytes(partSeparator);
                }
            }

            // This opening boundary line is written once, before any file is checked. partAdded
            // then makes each later file part write its own boundary line. If no listed file
            // exists, this line is followed directly by the closing boundary.
            os.writeBytes(boundaryPrefix + boundary + partSeparator);
            // files is split on "|", and the default field name depends on whether there is more
            // than one entry. An entry may start with a field name and a newline. For example,
            // "avatar\n/sdcard/a.png|/sdcard/b.txt" sends a.png as field "avatar" and b.txt under
            // the multi-file default name.
            String[] ps = StringSplitter.splitOn(files, "|");
            String fname = ps.length > 1
                    ? XorHexDecoder.decodeChars(encodedStrings, 0x1ab86c ^ a_2.d(""), 0x1ac96c ^ a_2.d(""), 0x1abdb0 ^ a_2.d(""))
                    : android.support.constraint.d.j.p.d(encodedStrings, 0x1ac015 ^ a_2.d(""), 0x1aa759 ^ a_2.d(""), 0xd925 ^ a_2.d(""));
            boolean partAdded = false;
            for (String p : ps) {
                String fieldName = fname;
                int ind = p.indexOf('\n');
                if (ind != -1) {
                    fieldName = p.substring(0, ind).trim();
                    p = p.substring(ind + 1).trim();
                }
                String fpath = FileMediaHelper.resolvePath(context, p);
                File fi = new File(fpath);
                // Paths resolved by FileMediaHelper that do not exist are skipped without any
                // error.
                if (fi.exists()) {
                    if (partAdded) {
                        os.writeBytes(boundaryPrefix + boundary + partSeparator);
                    }
                    // The part header is built as namePrefix, field name, a decoded filename
                    // marker, the file name and nameSuffix, followed on the next line by a decoded
                    // content-type label and the type from ContentTypes.guess. All of it is
                    // encoded with the caller's encoding.
                    os.write((namePrefix + fieldName
                            + XorHexDecoder.decodeChars(encodedStrings, 0x1aa93c ^ a_2.d(""), 0x1aa773 ^ a_2.d(""), 0x1abc81 ^ a_2.d(""))
                            + fi.getName() + nameSuffix + partSeparator
                            + XorHexDecoder.decodeChars(encodedStrings, 0x1aad25 ^ a_2.d(""), 0x1aabb5 ^ a_2.d(""), 0x1aa2a9 ^ a_2.d(""))
                            + ContentTypes.guess(fi) + partSeparator).getBytes(encoding));

                    os.writeBytes(partSeparator);
                    FileInputStream fis = new FileInputStream(fi);
                    // Files are streamed in 8192-byte chunks, so a large file is never held in
                    // memory all at once.
                    byte[] buffer = new byte[8192];
                    int read;
                    try {
                        while ((read = fis.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                    } finally {
                        fis.close();
                    }
                    os.writeBytes(partSeparator);
                    partAdded = true;
                }
            }
            // The closing boundary is boundaryPrefix, boundary and boundaryPrefix again, which
            // ends the multipart body.
            os.writeBytes(boundaryPrefix + boundary + boundaryPrefix + partSeparator);
            os.flush();
            is = urlc.getInputStream();
            InputStreamReader r = new InputStreamReader(is, encoding);
            BufferedReader bufr = new BufferedReader(r);
            // Once the reply stream is open, the result is at least "" rather than null.
            result = "";
            // A failure while reading the reply keeps what was read so far
            try {
                char[] chars = new char[512];
                for (int count; (count = bufr.read(chars)) > 0; ) {
                    result += new String(chars, 0, count);
                }
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // Any failure up to opening the reply, including a missing data string or an I/O error
            // while sending, makes the method return null.
            result = null;
            e2.printStackTrace();
        } finally {
            try {
                // Closing again after the reply loop already closed the streams is harmless,
                // because closing an already closed stream is expected to do nothing.
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds the shared manager on first use, and again after getCookies2 has dropped it.
     * ACCEPT_ALL means every cookie in a response handed to put is stored, whatever its domain.
     */
    private static CookieManager getCookieManager() {
        if (cookieManager == null) {
            cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        }
        return cookieManager;
    }

    /**
     * Applies two literal text replacements taken from decoded constants, in order, so the second
     * one sees the output of the first. A null src throws NullPointerException.
     */
    private static String normalizeUrl(String src) {
        return src.replace(XorHexDecoder.decodeChars(encodedStrings, 0x1aa8bb ^ a_2.d(""), 0x1ac52e ^ a_2.d(""), 0x1aa2c9 ^ a_2.d("")),
                        XorHexDecoder.decodeChars(encodedStrings, 0x1ab574 ^ a_2.d(""), 0x1abde1 ^ a_2.d(""), 0x1abec1 ^ a_2.d("")))
                .replace(XorHexDecoder.decodeChars(encodedStrings, 0x1ab4f3 ^ a_2.d(""), 0x1abac1 ^ a_2.d(""), 0x1aade9 ^ a_2.d("")),
                        XorHexDecoder.decodeChars(encodedStrings, 0x1abcf9 ^ a_2.d(""), 0xdce3 ^ a_2.d(""), 0x1ab847 ^ a_2.d("")));
    }

    /**
     * With a null context, it returns an Intent that has only the decoded action and the data URI.
     * Otherwise it tries each package name in a decoded list in order and uses the first one that
     * has a launch Intent. That Intent gets the same action and a decoded category added. If no
     * package is found, a plain Intent with the action is used. In every case the data URI comes
     * from FileUriHelper.getUriFromPath.
     */
    public static Intent createLaunchIntent(Context context, String path) {

        Intent intent;
        String action = XorHexDecoder.decodeChars(encodedStrings, 0x1aad1d ^ a_2.d(""), 0x1ab2dc ^ a_2.d(""), 0x1aab8c ^ a_2.d(""));
        if (context == null) {
            intent = new Intent();
            intent.setAction(action);
            Uri data = FileUriHelper.getUriFromPath(context, path);
            intent.setData(data);
            return intent;
        }
        String plist = XorHexDecoder.decodeChars(encodedStrings, 0xde49 ^ a_2.d(""), 0x1aafd8 ^ a_2.d(""), 0x1ab235 ^ a_2.d(""));
        String[] plists = plist.split(XorHexDecoder.decodeChars(encodedStrings, 0x1aa896 ^ a_2.d(""), 0x1aabdd ^ a_2.d(""), 0xd30a ^ a_2.d("")));
        PackageManager pm = context.getPackageManager();
        intent = null;
        for (String pname : plists) {
            intent = pm.getLaunchIntentForPackage(pname);
            if (intent != null) {
                break;
            }
        }
        if (intent != null) {
            intent.setAction(action);
            intent.addCategory(XorHexDecoder.decodeChars(encodedStrings, 0x1abdb6 ^ a_2.d(""), 0x1aaafe ^ a_2.d(""), 0x1abc6f ^ a_2.d("")));
        } else {
            intent = new Intent();
            intent.setAction(action);
        }

        Uri data = FileUriHelper.getUriFromPath(context, path);
        intent.setData(data);
        return intent;
    }

    /**
     * Sets the connection's socket factory and hostname verifier to whatever process-wide defaults
     * HttpsURLConnection currently holds, so HTTPS behaviour follows those defaults. Any exception
     * is printed and the connection keeps its own settings.
     */
    private static void trustAllCertificates(HttpsURLConnection conn) {
        try {
            conn.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table that every decoder call in this class reads from; each call passes it along with
     * three integer arguments.
     */
    private static final short[] encodedStrings = {};

}
