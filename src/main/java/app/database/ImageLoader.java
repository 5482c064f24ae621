/*
 * Loads images for views on background threads, either from local files or from URLs saved as
 * files under the app's files directory, and keeps decoded drawables in a memory map of soft
 * references keyed by the caller's key. The display methods queue a Request under the object's
 * lock. processQueue then runs one dispatcher thread that hands requests to at most three
 * LoadThreads at a time. Results reach the main thread through a Handler: in mode 1 an empty
 * PENDING message refreshes the attached adapter, and in modes 2 and 3 each request is posted with
 * its drawable as a WAITING message that sets it on its view.
 */
package app.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    private static final short[] STRING_DATA = {};
    /**
     * Static, so the first init fills it from the context's files directory and every later
     * instance shares it.
     */
    private static String cacheDir = null;
    /**
     * Shared loader used by the static display method; created lazily in mode 2 and set back to
     * null by clear().
     */
    public static ImageLoader instance;

    private Handler handler;
    public Context context;
    /**
     * Soft references let the garbage collector drop drawables under memory pressure, so a hit
     * must still check get() for null.
     */
    public Map<String, SoftReference<Drawable>> memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

    /**
     * pendingRequests and pendingUrls are parallel lists where index i of one matches index i of
     * the other, so they are always added to and removed from together; the waiting pair below
     * follows the same rule.
     */
    private ArrayList<Request> pendingRequests = new ArrayList<>();
    private ArrayList<String> pendingUrls = new ArrayList<>();
    private ArrayList<Request> waitingRequests = new ArrayList<>();
    private ArrayList<String> waitingUrls = new ArrayList<>();

    private FragmentStatePagerAdapter pagerAdapter = null;
    private RecyclerView.Adapter recyclerAdapter = null;
    private BaseAdapter listAdapter = null;
    /**
     * Mode 1 refreshes the adapter after a load; modes 2 and 3 set the drawable on the view and
     * park duplicate keys; mode 1000 makes processQueue take the newest request first.
     */
    private int mode = 0;
    /**
     * Counts running LoadThreads; it is raised in processQueue and lowered at the end of
     * LoadThread.run, both under the ImageLoader lock.
     */
    private volatile int activeThreads = 0;
    /**
     * True while a dispatcher thread runs, so processQueue starts only one dispatcher at a time.
     */
    private boolean loading = false;

    public class LoadThread extends Thread {
        private Request request;

        public LoadThread(Request r) {
            request = r;
        }

        @Override
        public void run() {
            // A request without a URL was built from a file path.
            if (request.url==null) loadLocal(request);
            else loadRemote(request);

            synchronized (ImageLoader.this) {
                // Lowering the count frees a slot that the dispatcher loop is polling for.
                activeThreads--;
            }
        }
    }

    public class Request {
        /**
         * Message codes for the handler: PENDING refreshes adapters, WAITING delivers one
         * request's drawable.
         */
        final public static int PENDING = 1, WAITING = 2;
        public String url = null, filePath = null, remoteKey = null, cacheKey = null;
        public ImageView imageView = null;
        public View view = null;
        public Drawable drawable = null;
        public boolean useBackground = false;

        public Request(ImageView v, String s, String key) {
            imageView = v;
            filePath = s;
            cacheKey = key;
        }

        public Request(String url, String key, ImageView v) {
            this.url = url;
            remoteKey = key;
            imageView = v;
        }

        public Request(String url, String key, View v, boolean useBackground) {
            this.url = url;
            remoteKey = key;
            view = v;
            this.useBackground = useBackground;
        }
    }

    public ImageLoader(Context ctx, FragmentStatePagerAdapter adapter, int mode) {
        context = ctx;
        pagerAdapter = adapter;
        this.mode = mode;
        init();
    }

    public ImageLoader(Context ctx, RecyclerView.Adapter adapter, int mode) {
        context = ctx;
        recyclerAdapter = adapter;
        this.mode = mode;
        init();
    }

    public ImageLoader(Context ctx, BaseAdapter adapter, int mode) {
        context = ctx;
        listAdapter = adapter;
        this.mode = mode;
        init();
    }

    public ImageLoader(Context ctx, int mode) {
        context = ctx;
        this.mode = mode;
        init();
    }

    /**
     * Also empties the shared static instance and drops it, so the next display call builds a
     * fresh one; loads already handed to threads keep running.
     */
    public synchronized void clear() {
        memoryCache.clear();
        pendingRequests.clear();
        pendingUrls.clear();
        waitingRequests.clear();
        waitingUrls.clear();

        if (instance != null) {
            instance.memoryCache.clear();
            instance.pendingRequests.clear();
            instance.pendingUrls.clear();
            instance.waitingRequests.clear();
            instance.waitingUrls.clear();
            instance = null;
        }
    }

    public static void display(Context ctx, View v, String url, String key, boolean useBackground) {
        if (instance == null) instance = new ImageLoader(ctx, 2);
        SoftReference<Drawable> softDrawable = instance.memoryCache.get(key);
        Drawable drawable = (softDrawable == null) ? null : softDrawable.get();

        // On a cache hit the drawable is set at once on the caller's thread; for an image, only an
        // ImageView receives it.
        if (drawable!=null) {
            if (useBackground) v.setBackgroundDrawable(drawable);
            else {
                if (v instanceof ImageView) ((ImageView) v).setImageDrawable(drawable);
            }
        }
        else instance.displayView(v, url, key, useBackground);
    }

    public synchronized void displayImage(ImageView imageView, String filePath, String key, boolean clearImage) {
        if (filePath==null) {
            imageView.setImageDrawable(null);
            return;
        }

        if (clearImage) imageView.setImageDrawable(null);

        // A key still waiting for dispatch is not loaded twice: in modes 2 and 3 the extra request
        // is parked until the first load finishes, and in other modes it is dropped.
        if (pendingUrls.contains(key)) {
            if (mode == 2 || mode == 3) {
                waitingRequests.add(new Request(imageView, filePath, key));
                waitingUrls.add(key);
            }
        }
        else {
            pendingRequests.add(new Request(imageView, filePath, key));
            pendingUrls.add(key);
            processQueue();
        }
    }
    public synchronized void displayView(View v, String url, String key, boolean useBackground) {
        if (pendingUrls.contains(key)) {
            if (mode == 2 || mode == 3) {
                waitingRequests.add(new Request(url, key, v, useBackground));
                waitingUrls.add(key);
            }
        }
        else {
            pendingRequests.add(new Request(url, key, v, useBackground));
            pendingUrls.add(key);
            processQueue();
        }
    }

    public synchronized void displayImageUrl(ImageView imageView, String url, String key, boolean clearImage) {
        if (url==null) {
            imageView.setImageDrawable(null);
            return;
        }

        if (clearImage) imageView.setImageDrawable(null);

        if (pendingUrls.contains(key)) {
            if (mode == 2 || mode == 3) {
                waitingRequests.add(new Request(url, key, imageView));
                waitingUrls.add(key);
            }
        }
        else {
            pendingRequests.add(new Request(url, key, imageView));
            pendingUrls.add(key);
            processQueue();
        }
    }

    /**
     * Used by the dispatcher to wait for a free load slot; an interruption is printed and the wait
     * simply ends.
     */
    private void pause(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        if (cacheDir == null) cacheDir = context.getFilesDir().getAbsolutePath();

        // Built on the main looper so that view and adapter calls run on the UI thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Request.PENDING:
                        notifyAdapters();
                        break;

                    case Request.WAITING:
                        Request r = (Request) msg.obj;
                        if (r.useBackground) {
                            if (r.imageView!=null) r.imageView.setBackgroundDrawable(r.drawable);
                            else if(r.view!=null) r.view.setBackgroundDrawable(r.drawable);
                        }
                        else {
                            if (r.imageView!=null) r.imageView.setImageDrawable(r.drawable);
                            else if(r.view instanceof ImageView) ((ImageView) r.view).setImageDrawable(r.drawable);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Loops until no parked request for the key is left. indexOf finds the first match, and
     * remove(url) also removes the first occurrence, so both lists lose the same index. A null
     * drawable, sent after a failed download, clears those views.
     */
    private void notifyWaiting(String url, Drawable drawable) {
        synchronized(this) {
            for(;;) {
                int i = waitingUrls.indexOf(url);
                if (i==-1) break;

                Request r = waitingRequests.get(i);
                waitingRequests.remove(r);
                waitingUrls.remove(url);
                r.drawable = drawable;
                postResult(Request.WAITING, r);
            }
        }
    }

    private void loadLocal(Request request) {
        // A BitmapDrawable is cached even when decoding gives null, but the adapter is refreshed
        // only when a bitmap was decoded.
        if (mode==1) {
            Bitmap bitmap = FileMediaHelper.loadBitmap(context, request.filePath);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            memoryCache.put(request.cacheKey, new SoftReference<>(drawable));
            if (bitmap!=null) handler.sendEmptyMessage(1);
        }
        else if (mode==2 || mode==3) {
            Bitmap bitmap = FileMediaHelper.loadBitmap(context, request.filePath);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            memoryCache.put(request.cacheKey, new SoftReference<>(drawable));
            request.drawable = drawable;
            postResult(Request.WAITING, request);
            // Parked requests for the same key are served from this one load.
            if (waitingUrls.contains(request.cacheKey)) notifyWaiting(request.cacheKey, drawable);
        }
    }

    private void loadRemote(Request request) {
        // Builds at runtime the format for the cache file path; it is given cacheDir and a file
        // name made from the URL.
        int seed = 0x1ac09e ^ android.support.v4.util.a_2.d("");
        String format = android.support.constraint.d.j.p.d(STRING_DATA,
                0x1ac1cb ^ android.support.v4.util.a_2.d(""),
                0x1ac9c6 ^ android.support.v4.util.a_2.d(""), seed);
        if (mode==1) {
            request.filePath = String.format(format, cacheDir, UrlUtil.toFileName(request.url));
            File f = new File(request.filePath);

            // The download runs only if the file is missing or older than 72000000/40 = 1,800,000
            // ms (30 minutes). For example, a file written 40 minutes ago gives 2,400,000 >
            // 1,800,000 and is fetched again. A negative result means failure, and nothing is
            // cached.
            if ((!f.exists() || new Date().getTime()-f.lastModified()>72000000/40) && HttpUtil.downloadToFile(request.url, request.filePath, false)<0) return;

            Bitmap bitmap = FileMediaHelper.loadSampledBitmap(context, request.filePath);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            memoryCache.put(request.remoteKey, new SoftReference<>(drawable));

            if (bitmap!=null) handler.sendEmptyMessage(Request.PENDING);
        }
        else if (mode==2 || mode==3) {
            request.filePath = String.format(format, cacheDir, UrlUtil.toFileName(request.url));
            File f = new File(request.filePath);

            // On failure, parked requests get a null drawable and this request gets no message.
            if ((!f.exists() || new Date().getTime()-f.lastModified()>72000000/40) && HttpUtil.downloadToFile(request.url, request.filePath, false)<0) {
                notifyWaiting(request.remoteKey, null);
                return;
            }

            Bitmap bitmap = FileMediaHelper.loadBitmap(context, request.filePath);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            memoryCache.put(request.remoteKey, new SoftReference<>(drawable));

            request.drawable = drawable;
            postResult(Request.WAITING, request);
            // The lock is taken inside notifyWaiting, not for this check.
            if (waitingUrls.contains(request.remoteKey)) notifyWaiting(request.remoteKey, drawable);
        }
    }

    /**
     * Only the first non-null adapter is told; each constructor sets at most one.
     */
    private void notifyAdapters() {
        if      (listAdapter!=null)     listAdapter.notifyDataSetChanged();
        else if (recyclerAdapter!=null) recyclerAdapter.notifyDataSetChanged();
        else if (pagerAdapter!=null)    pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the display methods while they hold the lock, so the loading flag is read and
     * set under it.
     */
    private void processQueue() {
        if (loading) return;
        loading = true;

        new Thread() {
            @Override
            public void run() {
                while (pendingRequests.size()>0) {
                    // at most three loads run at once; mode 1000 takes the newest request first
                    if (activeThreads < 3) {
                        Request request;
                        synchronized (ImageLoader.this) {
                            activeThreads++;
                            // With five queued requests, mode 1000 takes index 4 and every other
                            // mode takes index 0; the same index is removed from both parallel
                            // lists.
                            int i = (mode == 1000) ? (pendingRequests.size() - 1) : 0;
                            request = pendingRequests.get(i);
                            pendingRequests.remove(i);
                            pendingUrls.remove(i);
                        }
                        new LoadThread(request).start();
                    }
                    else pause(300L);
                }
                // One last refresh after the queue drains; with no adapter attached,
                // notifyAdapters does nothing.
                handler.sendEmptyMessage(Request.PENDING);
                synchronized (ImageLoader.this) {
                    loading = false;
                    // a request that came in after the last look at the queue starts it again
                    if (pendingRequests.size() > 0) processQueue();
                }
            }
        }.start();
    }

    /**
     * Wraps a message code and its payload for the main-thread handler.
     */
    private void postResult(int i, Object o) {
        Message msg = new Message();
        msg.what = i;
        msg.obj = o;
        handler.sendMessage(msg);
    }
}
