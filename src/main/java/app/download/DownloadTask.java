/*
 * Downloads one URL into a local file over one or more HTTP connections on background threads and
 * can report progress in a system notification. start() runs a coordinating thread that probes the
 * size and range support, lays out Chunk byte ranges or restores them from a progress file, starts
 * one thread per Chunk, then polls every 1.6 s until activeThreads reaches zero. Chunk threads
 * share the RandomAccessFile output through the synchronized writeBytes and record their offsets
 * through saveProgress, so a later run can resume. The finished flag is the shared stop signal: a
 * failed connection, read or write, or onStateChanged(3 or -2), sets it, every chunk loop then
 * exits, and the coordinator takes its failure branch instead of moving the file into place.
 */
package app.download;

import app.calc.XorHexDecoder;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.a_2;

import app.database.BitmapUtils;
import app.database.FileUtils;
import app.database.RecordParser;
import app.database.StringSplitter;

import com.iapp.app.DownList;
import com.iapp.qwertyuiopasdfghjklz.R;

import app.text.ByteXorHexDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadTask {
   private static final short[] ENCODED = {};
   public String note;
   /**
    * Number pattern used by formatSize; it is built once per task.
    */
   private DecimalFormat sizeFormat = new DecimalFormat(XorHexDecoder.decodeChars(ENCODED, 0x1aa701 ^ a_2.d(""), 0xdcdf ^ a_2.d(""), 0x1abb52 ^ a_2.d("")));
   private NotificationManager notificationManager = null;
   private Notification.Builder builder = null;
   /**
    * Single file handle shared by all chunk threads, so every seek and write to it goes through
    * the synchronized writeBytes.
    */
   public RandomAccessFile output = null;
   /**
    * Byte ranges of the current run, in the order they were created; both saveProgress and
    * getCompletedBytes walk this list.
    */
   private ArrayList<Chunk> chunks = new ArrayList<>();
   /**
    * Path of the progress file; it stays null until start() has probed the size, so saveProgress
    * must not run before that.
    */
   private String tempPath = null;
   public RequestConfig config = null;
   public URL url = null;
   public String path = null;
   public String fileName = null;
   public String folder = null;
   public String name = null;
   /**
    * Stays -1 until the probe connection in start() reports a content length.
    */
   public long totalSize = -1;
   /**
    * Index of the final byte (totalSize - 1), which is the inclusive end of the last range.
    */
   public long lastByte = -1;
   /**
    * Refreshed by the monitor loop from getCompletedBytes, set to totalSize on success and reset
    * to 0 by onStateChanged(0).
    */
   public long downloadedBytes = 0;
   /**
    * Bytes gained during one 1.6-second poll, not bytes per second.
    */
   public int speed = 0;
   public int percent = 0;
   /**
    * Values set in this class: 1 while running, 2 when the file is complete, 3 after a stopped or
    * failed run, -1 on error.
    */
   public int state = 0;
   /**
    * Set in start() from config.maxRedirects to fix the number of ranges; each chunk thread counts
    * it down as it begins.
    */
   public int threadCount = 0;
   /**
    * Volatile because the monitor loop reads it without a lock while chunk threads change it under
    * the task's lock.
    */
   public volatile int activeThreads = 0;
   public long chunkSize = 0;
   /**
    * Starts true, is cleared by the constructor and start(), and doubles as the stop signal every
    * chunk read loop checks.
    */
   public boolean finished = true;
   public boolean notify = true;
   /**
    * Assumed true until start() finds that the server neither advertises nor honours partial
    * requests.
    */
   public boolean rangeSupported = true;
   public Object tag = null;
   /**
    * Also used as the notification id, so each update replaces this task's notification.
    */
   public int id = 0;
   public String notificationTitle = null;
   /**
    * May be a Bitmap or anything whose String form showNotification can route to a file, a
    * resource id or the default image.
    */
   public Object icon = null;

   /**
    * Fails with MalformedURLException before any field after config and id is set. path is folder
    * and name joined with no separator, so folder must already end with one.
    */
   public DownloadTask(RequestConfig config, int id, String url, String folder, String name, String fileName, Object tag, String notificationTitle, Object icon, boolean notify) throws MalformedURLException {
      this.config = config;
      this.id = id;
      this.fileName = fileName;
      this.url = new URL(url);
      this.path = folder + name;
      this.folder = folder;
      this.name = name;
      this.tag = tag;
      this.notificationTitle = notificationTitle;
      this.icon = icon;
      this.notify = notify;
      this.finished = false;
   }

   /**
    * Synchronized because chunk threads call it concurrently; it overwrites the whole file each
    * time. The text is a fixed opening string, then one record per chunk holding start, end,
    * position and fileSize between fixed separators, then a fixed closing string, which is the
    * layout the resume parser in start() reads back.
    */
   private synchronized void saveProgress() {
      StringBuilder str = new StringBuilder();
      str.append(XorHexDecoder.decodeChars(ENCODED, 0x1aaafc ^ a_2.d(""), 0xdcf8 ^ a_2.d(""), 0x1ac042 ^ a_2.d("")));
      Iterator i = this.chunks.iterator();

      while(i.hasNext()) {
         Chunk chk = (Chunk)i.next();
         str.append(XorHexDecoder.decodeChars(ENCODED, 0x1abe9b ^ a_2.d(""), 0x1aa7ac ^ a_2.d(""), 0x1ac413 ^ a_2.d("")));
         str.append(chk.start);
         str.append(XorHexDecoder.decodeChars(ENCODED, 0x1ab271 ^ a_2.d(""), 0x1aa79b ^ a_2.d(""), 0x1acceb ^ a_2.d("")));
         str.append(chk.end);
         str.append(XorHexDecoder.decodeChars(ENCODED, 0x1ab33d ^ a_2.d(""), 0x1ab683 ^ a_2.d(""), 0x1aa4be ^ a_2.d("")));
         str.append(chk.position);
         str.append(XorHexDecoder.decodeChars(ENCODED, 0x1ab30b ^ a_2.d(""), 0x1abd81 ^ a_2.d(""), 0x1abf16 ^ a_2.d("")));
         str.append(chk.fileSize);
         str.append(XorHexDecoder.decodeChars(ENCODED, 0x1ac20e ^ a_2.d(""), 0x1aa78f ^ a_2.d(""), 0x1abf29 ^ a_2.d("")));
      }

      str.append(XorHexDecoder.decodeChars(ENCODED, 0x1ab69f ^ a_2.d(""), 0x1aab20 ^ a_2.d(""), 0x1aa13d ^ a_2.d("")));
      FileUtils.writeText(this.tempPath, str.toString());
   }

   /**
    * Used for every terminal state except the success path, which sets the same fields inline; the
    * priority decrement undoes the increment made in start().
    */
   private void setState(int state) {
      this.state = state;
      this.finished = true;
      this.config.priority--;
   }

   /**
    * Pre-sizes the file so chunk threads can seek to any offset below length and write there. Any
    * failure is only printed, leaving the file as it was, and the handle is closed whenever it was
    * opened.
    */
   public static void allocateFile(File file, long length) {
      RandomAccessFile raf = null;

      try {
         raf = new RandomAccessFile(file, XorHexDecoder.decodeChars(ENCODED, 0x1abe4a ^ a_2.d(""), 0x1aba25 ^ a_2.d(""), 0x1aad7f ^ a_2.d("")));
         raf.setLength(length);
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (raf != null) {
         try {
            raf.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Hands the finished file to FileUtils.installApk only when it exists and its lowercased path
    * ends with a fixed suffix.
    */
   private void installIfApk() {
      File file = new File(this.path);
      if(file.exists() && this.path.toLowerCase().endsWith(XorHexDecoder.decodeChars(ENCODED, 0x1abac0 ^ a_2.d(""), 0x1ab645 ^ a_2.d(""), 0x1ab5b9 ^ a_2.d("")))) {
         FileUtils.installApk(config.context, path);
      }
   }

   /**
    * Reads one response header, requires a fixed prefix, drops the first five characters and
    * splits the rest at '/' and then '-'. For example, a remainder of "32-64/1000" yields {32, 64,
    * 1000}. It returns null when the header is absent, the prefix does not match, either separator
    * is missing, or a part is not a number.
    */
   private long[] parseContentRange(HttpURLConnection conn) {
      String range = conn.getHeaderField(XorHexDecoder.decodeChars(ENCODED, 0x1ac1ed ^ a_2.d(""), 0x1ab356 ^ a_2.d(""), 0x1ab125 ^ a_2.d("")));
      if(range != null && range.startsWith(XorHexDecoder.decodeChars(ENCODED, 0x1ab772 ^ a_2.d(""), 0x1aabb9 ^ a_2.d(""), 0x1ab96c ^ a_2.d("")))) {
         range = range.substring(5);
         int total = range.indexOf('/');
         if(total != -1) {
            String slength = range.substring(total + 1).trim();
            range = range.substring(0, total);
            total = range.indexOf('-');
            if(total != -1) {
               String sstart = range.substring(0, total).trim();
               String send = range.substring(total + 1).trim();

               try {
                  return new long[]{Long.parseLong(sstart), Long.parseLong(send), Long.parseLong(slength)};
               } catch (Exception e) {
                  e.printStackTrace();
                  return null;
               }
            }
         }
      }

      return null;
   }

   /**
    * Tries up to config.poolSize times and returns the first connection whose getContentLength is
    * not -1; calling getContentLength sends the request, so the returned connection already
    * carries a response. A range request header is added only when both start and end are given,
    * and the probe passes -1 for both. Every failure is printed and retried, and null means no
    * attempt succeeded.
    */
   private HttpURLConnection openConnection(long start, long end) {
      for(int i = 0; i < this.config.poolSize; ++i) {
         try {
            HttpURLConnection connection = (HttpURLConnection)this.url.openConnection();
            if(start != -1L && end != -1L) {
               connection.setRequestProperty(XorHexDecoder.decodeChars(ENCODED, 0x1aba85 ^ a_2.d(""), 0x1ac54f ^ a_2.d(""), 0x1acb7a ^ a_2.d("")), XorHexDecoder.decodeChars(ENCODED, 0x1ac950 ^ a_2.d(""), 0x1ac18b ^ a_2.d(""), 0x16c ^ a_2.d("")) + start + XorHexDecoder.decodeChars(ENCODED, 0x1ac9e4 ^ a_2.d(""), 0x1ab9ea ^ a_2.d(""), 0x1abf3e ^ a_2.d("")) + end);
            }

            connection.setRequestProperty(pl.droidsonroids.gif.o_2.c(ENCODED, 0xdc9a ^ a_2.d(""), 0x1ab2d2 ^ a_2.d(""), 0x1aadc4 ^ a_2.d("")), XorHexDecoder.decodeChars(ENCODED, 0x1ac994 ^ a_2.d(""), 0x1ab2ea ^ a_2.d(""), 0x1ab56b ^ a_2.d("")));
            connection.setConnectTimeout(this.config.timeoutMillis);
            connection.setRequestProperty(pl.droidsonroids.gif.o.b_2.b(ENCODED, 0x1ab287 ^ a_2.d(""), 0x1ab33c ^ a_2.d(""), 0x1aae8f ^ a_2.d("")), this.url.toString());
            connection.setRequestProperty(XorHexDecoder.decodeChars(ENCODED, 0x1ac561 ^ a_2.d(""), 0x1ab356 ^ a_2.d(""), 0x1aa19d ^ a_2.d("")), XorHexDecoder.decodeChars(ENCODED, 0x1abd35 ^ a_2.d(""), 0x1aba0d ^ a_2.d(""), 0x1acde6 ^ a_2.d("")));
            connection.setRequestProperty(XorHexDecoder.decodeChars(ENCODED, 0x1abad6 ^ a_2.d(""), 0x1abe84 ^ a_2.d(""), 0x1aafa4 ^ a_2.d("")), XorHexDecoder.decodeChars(ENCODED, 0x1aa88b ^ a_2.d(""), 0x1aa726 ^ a_2.d(""), 0x1ab064 ^ a_2.d("")));
            connection.setRequestProperty(XorHexDecoder.decodeChars(ENCODED, 0x1ab3fd ^ a_2.d(""), 0xdc6e ^ a_2.d(""), 0x1aa24b ^ a_2.d("")), XorHexDecoder.decodeChars(ENCODED, 0x1abeee ^ a_2.d(""), 0x1abe09 ^ a_2.d(""), 0x1ab515 ^ a_2.d("")));
            if(connection.getContentLength() != -1L) {
               return connection;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Divides by 1024 per step and appends the fixed suffix for that step. For 5,000,000 bytes, kb
    * is about 4882.8, which is over 1024, so mb is about 4.77; that is not over 1024, so the
    * megabyte branch formats 4.77.
    */
   private String formatSize(double bytes) {
      double kb = bytes / 1024.0;
      if(kb > 1024.0) {
         double mb = kb / 1024.0;
         return mb > 1024.0?this.sizeFormat.format(mb / 1024.0) + XorHexDecoder.decodeChars(ENCODED, 0x1ac99f ^ a_2.d(""), 0x1ab6a4 ^ a_2.d(""), 0xd0d2 ^ a_2.d("")):this.sizeFormat.format(mb) + XorHexDecoder.decodeChars(ENCODED, 0x1abd10 ^ a_2.d(""), 0x1aa7bb ^ a_2.d(""), 0x1ab5d6 ^ a_2.d(""));
      } else {
         return this.sizeFormat.format(kb) + XorHexDecoder.decodeChars(ENCODED, 0x1ac9f0 ^ a_2.d(""), 0x1aba04 ^ a_2.d(""), 0x1abfa8 ^ a_2.d(""));
      }
   }

   /**
    * Builds the notification once and keeps builder and notificationManager for
    * updateNotification. Tapping it opens DownList, reusing an instance already on top.
    */
   public void showNotification(Context context, String title) {
      Intent intent = new Intent();
      intent.setClass(this.config.context, DownList.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      String ticker = XorHexDecoder.decodeChars(ENCODED, 0x1ac2bd ^ a_2.d(""), 0x1ab9ea ^ a_2.d(""), 0x1ac5b9 ^ a_2.d("")) + this.notificationTitle;
      this.notificationManager = (NotificationManager)context.getSystemService(XorHexDecoder.decodeChars(ENCODED, 0x1aa738 ^ a_2.d(""), 0x1ab9e7 ^ a_2.d(""), 0x1ac4dc ^ a_2.d("")));
      // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so an existing pending intent for this
      // request code gets the new extras.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 134217728);
      this.builder = (new Notification.Builder(context)).setWhen(System.currentTimeMillis()).setTicker(ticker).setContentTitle(ticker).setContentText(title).setAutoCancel(true);
      // From Android O a notification needs a channel; creating one with an id that already exists
      // does not add a second channel.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         String channelId = XorHexDecoder.decodeChars(ENCODED, 0x1ac289 ^ a_2.d(""), 0x1ac5aa ^ a_2.d(""), 0x1ab0f0 ^ a_2.d(""));
         String channelName = XorHexDecoder.decodeChars(ENCODED, 0x1ab254 ^ a_2.d(""), 0x1abe62 ^ a_2.d(""), 0x1ab4d4 ^ a_2.d(""));
         NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
         this.notificationManager.createNotificationChannel(notificationChannel);
         this.builder.setChannelId(channelId);
      }

      // The small icon is always the app image. For the large icon, a Bitmap is used directly; a
      // null icon or any string matching none of the cases falls back to the app image.
      Object notIcon = this.icon;
      this.builder.setSmallIcon(R.mipmap.img_iapp);
      if(notIcon != null) {
         if(notIcon instanceof Bitmap) {
            this.builder.setLargeIcon((Bitmap) notIcon);
         } else {
            String n = String.valueOf(notIcon);
            // Strings with any of three fixed prefixes are treated as file locations and loaded
            // through FileUtils.resolvePath.
            if(!n.startsWith(XorHexDecoder.decodeChars(ENCODED, 0xdb3c ^ a_2.d(""), 0x1abe65 ^ a_2.d(""), 0x1ab80a ^ a_2.d("")))) {
               if(n.startsWith(XorHexDecoder.decodeChars(ENCODED, 0x1ac132 ^ a_2.d(""), 0x1aaf9c ^ a_2.d(""), 0x1ac086 ^ a_2.d("")))) {
                  this.builder.setLargeIcon(BitmapUtils.loadFile(FileUtils.resolvePath(context, n)));
               } else if(n.startsWith(XorHexDecoder.decodeChars(ENCODED, 0x1aab49 ^ a_2.d(""), 0x1aba48 ^ a_2.d(""), 0x1ab198 ^ a_2.d("")))) {
                  this.builder.setLargeIcon(BitmapUtils.loadFile(FileUtils.resolvePath(context, n)));
               } else {
                  // A string matching this pattern is parsed as an Android resource id.
                  if(n.matches(XorHexDecoder.decodeChars(ENCODED, 0xdc22 ^ a_2.d(""), 0x1ac54f ^ a_2.d(""), 0x1aa54f ^ a_2.d("")))) {
                     this.builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(n)));
                  } else {
                     this.builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_iapp));
                  }
               }
            } else {
               this.builder.setLargeIcon(BitmapUtils.loadFile(FileUtils.resolvePath(context, n)));
            }
         }
      } else {
         this.builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_iapp));
      }

      this.builder.setContentIntent(contentIntent);
      Notification notification;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         notification = this.builder.build();
      } else {
         notification = this.builder.getNotification();
      }

      // Posting under this.id makes later notify calls replace this entry.
      this.notificationManager.notify(this.id, notification);
   }

   /**
    * Must follow showNotification, which creates builder and notificationManager. onlyAlertOnce
    * true keeps repeated progress updates from alerting again.
    */
   public void updateNotification(String title, boolean onlyAlertOnce) {
      this.builder.setContentText(title).setOnlyAlertOnce(onlyAlertOnce);
      Notification notification;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         notification = this.builder.build();
      } else {
         notification = this.builder.getNotification();
      }

      this.notificationManager.notify(this.id, notification);
   }

   /**
    * Starts at 1 and adds each chunk's downloaded count minus one, skipping empty chunks. For
    * example, chunks with 100 and 50 bytes give 1 + 99 + 49 = 149.
    */
   public long getCompletedBytes() {
      long downloadedBytesCount = 1L;

      Chunk chk;
      for(Iterator iterator = this.chunks.iterator(); iterator.hasNext(); downloadedBytesCount += chk.downloaded > 0L?chk.downloaded - 1L:0L) {
         chk = (Chunk)iterator.next();
      }

      return downloadedBytesCount;
   }

   /**
    * State 0 resets the counters and asks config.callback to start a worker. States 3 and -2 only
    * raise finished, which makes every running chunk loop exit and the coordinator then take its
    * failure branch.
    */
   public void onStateChanged(int state) {
      this.state = state;
      if(state == 0) {
         this.downloadedBytes = 0L;
         this.finished = false;
         this.config.callback.startWorker();
      } else if(state == 3 || state == -2) {
         this.finished = true;
      }

   }

   /**
    * Locked on the task so one thread's seek and write cannot interleave with another thread's. An
    * IOException sets state -1 and raises finished, which stops every other chunk too.
    */
   public boolean writeBytes(byte[] data, long start) {
      synchronized(this) {
         try {
            this.output.seek(start);
            this.output.write(data);
            return true;
         } catch (IOException e) {
            e.printStackTrace();
            this.setState(-1);
            return false;
         }
      }
   }

   /**
    * Marks the task running and raises config.priority; setState and the success branch lower it
    * again. All network and file work happens on the coordinator thread created here, so this
    * returns at once.
    */
   public void start() {
      this.finished = false;
      this.state = 1;
      ++this.config.priority;
      Thread thread = new Thread() {
                private final short[] data = {};

                @Override
                public void run() {
                    String defaultValue = XorHexDecoder.decodeChars(data, 0xdc01 ^ a_2.d(""), 0x1abe82 ^ a_2.d(""), 0x1ab373 ^ a_2.d(""));
                    // The first request has no range, so its content length is the full file size.
                    HttpURLConnection probe = openConnection(-1L, -1L);
                    if(probe == null) {
                        setState(-1);
                    } else {

                        totalSize = probe.getContentLength();
                        lastByte = totalSize - 1;
                        String acceptRanges = probe.getHeaderField(android.support.v4.math.b_2.b(data, 0xdc27 ^ a_2.d(""), 0x1aa78e ^ a_2.d(""), 0x1ac07b ^ a_2.d("")));
                        probe.disconnect();
                        // Comparing from the fixed value is null-safe when the header is absent.
                        // Without the advertised value, a 32..64 test range is requested, and
                        // range support is accepted only if the reply echoes exactly that range
                        // and the same total size.
                        if(!XorHexDecoder.decodeChars(data, 0x1aa711 ^ a_2.d(""), 0x1aa7bf ^ a_2.d(""), 0x1ac3a0 ^ a_2.d("")).equals(acceptRanges)) {
                            rangeSupported = false;
                            probe = openConnection(32L, 64L);
                            if(probe != null) {
                                long[] range = parseContentRange(probe);
                                probe.disconnect();
                                if(range != null && range[0] == 32L && range[1] == 64L && range[2] == totalSize) {
                                    rangeSupported = true;
                                }
                            }
                        }

                        File destFile = new File(path);
                        // An existing destination of exactly totalSize is treated as already
                        // downloaded, with nothing fetched. A destination of any other size is
                        // deleted.
                        if(destFile.exists()) {
                            if(destFile.length() == totalSize) {
                                setState(2);
                                downloadedBytes = totalSize;
                                if(notify) {
                                    showNotification(config.context, XorHexDecoder.decodeChars(data, 0x1aaf8d ^ a_2.d(""), 0x1aaae1 ^ a_2.d(""), 0x1aa6cb ^ a_2.d("")));
                                }

                                installIfApk();
                                return;
                            }

                            destFile.delete();
                        }

                        // chunkSize is the integer share of totalSize per range; the last range
                        // laid out below absorbs the remainder.
                        threadCount = config.maxRedirects;
                        chunkSize = totalSize / (long)threadCount;
                        // Data goes to a separate working file and is only moved to path on
                        // success. A working file already of totalSize length is a resume
                        // candidate; otherwise it is pre-sized.
                        File f = new File(config.host + fileName + config.userAgent);
                        boolean resume = false;
                        if(f.exists() && f.length() == totalSize) {
                            resume = true;
                        } else {
                            allocateFile(f, totalSize);
                        }


                        try {
                            output = new RandomAccessFile(f, pl.droidsonroids.gif.o_2.c(data, 0x1ac8c7 ^ a_2.d(""), 0x1aaf04 ^ a_2.d(""), 0x1abcfd ^ a_2.d("")));

                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                            setState(-1);
                            return;
                        }

                        // Clearing drops ranges left from an earlier run of this same task object.
                        chunks.clear();
                        tempPath = config.host + fileName + config.userAgent + XorHexDecoder.decodeChars(data, 0x1aba7e ^ a_2.d(""), 0x1abe46 ^ a_2.d(""), 0x1aafcf ^ a_2.d(""));

                        // split into several ranged chunks only for range-capable downloads above 2 MB
                        if(rangeSupported && totalSize > 2097152L) {
                            if(resume) {
                                // restore the chunk layout from the progress file of an earlier run
                                String saved = FileUtils.readFileTextDefault(tempPath);
                                // Resume is dropped unless the saved text contains the marker and
                                // every record parses with a matching size.
                                resume = false;
                                if(saved != null) {
                                    String marker = XorHexDecoder.decodeChars(data, 0x1aba9f ^ a_2.d(""), 0x1ab64b ^ a_2.d(""), 0x1ab0f8 ^ a_2.d(""));
                                    if(saved.contains(marker)) {
                                        resume = true;
                                        // Pieces containing neither of two fixed strings are
                                        // skipped. Each remaining piece must yield four numeric
                                        // fields, and a missing field falls back to defaultValue;
                                        // any parse failure or a size mismatch abandons the whole
                                        // resume.
                                        for(String sc : StringSplitter.splitOn(saved, XorHexDecoder.decodeChars(data, 0x1ab734 ^ a_2.d(""), 0x1ac5ae ^ a_2.d(""), 0x1ac323 ^ a_2.d("")))) {
                                            if(!sc.contains(marker) && !sc.contains(XorHexDecoder.decodeChars(data, 0x1ac902 ^ a_2.d(""), 0x1ab625 ^ a_2.d(""), 0x1acc82 ^ a_2.d("")))) {
                                                continue;
                                            }

                                            try {
                                                long start = Long.parseLong(RecordParser.extractField(sc, XorHexDecoder.decodeChars(data, 0x1ac9f5 ^ a_2.d(""), 0x1aaea9 ^ a_2.d(""), 0x1ab973 ^ a_2.d("")), defaultValue));
                                                long end = Long.parseLong(RecordParser.extractField(sc, XorHexDecoder.decodeChars(data, 0x1aaef9 ^ a_2.d(""), 0x1abab9 ^ a_2.d(""), 0x1abed7 ^ a_2.d("")), defaultValue));
                                                long position = Long.parseLong(RecordParser.extractField(sc, XorHexDecoder.decodeChars(data, 0xdc5d ^ a_2.d(""), 0x1ac543 ^ a_2.d(""), 0x1acfeb ^ a_2.d("")), defaultValue));
                                                long fileSize = Long.parseLong(RecordParser.extractField(sc, XorHexDecoder.decodeChars(data, 0x1aa76c ^ a_2.d(""), 0x1abe41 ^ a_2.d(""), 0x1aac01 ^ a_2.d("")), defaultValue));
                                                // A different recorded size means the remote file
                                                // changed, so the saved offsets no longer apply.
                                                if(fileSize != totalSize) {
                                                    resume = false;
                                                    break;
                                                }

                                                chunks.add(new Chunk(chunks.size() + 1, start, end, position, fileSize));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                resume = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Ranges are cut from the end of the file backwards. For totalSize
                            // 10,000,000 and threadCount 3: chunkSize is 3,333,333, and the ranges
                            // are 6,666,666..9,999,999, then 3,333,333..6,666,666, then
                            // 0..3,333,333. Neighbouring ranges share their boundary byte.
                            if(!resume) {
                                chunks.clear();
                                long end = lastByte;
                                int count = threadCount - 1;
                                for(int i = 0; i < count; ++i) {
                                    long start = end - chunkSize;
                                    chunks.add(new Chunk(chunks.size() + 1, start, end, start, totalSize));
                                    end = start;
                                }
                                chunks.add(new Chunk(chunks.size() + 1, 0L, end, 0L, totalSize));
                            }

                            // Writing the layout before any thread starts means a progress file
                            // exists even if no flush ever happens.
                            saveProgress();
                            Iterator downTime = chunks.iterator();

                            while(downTime.hasNext()) {
                                Chunk c = (Chunk)downTime.next();
                                c.download();
                            }
                        } else {
                            // Without range support, or at 2 MB or less, one range covers the
                            // whole file.
                            chunks.add(new Chunk(chunks.size() + 1, 0L, lastByte, 0L, totalSize));
                            saveProgress();
                            chunks.get(chunks.size() - 1).download();
                        }

                        if(notify) {
                            showNotification(config.context, XorHexDecoder.decodeChars(data, 0x1ac196 ^ a_2.d(""), 0xdcd8 ^ a_2.d(""), 0x1ab37e ^ a_2.d("")));
                        }

                        // This works because each download() call raises activeThreads before its
                        // thread starts; a chunk with nothing left starts no thread and adds
                        // nothing.
                        while(activeThreads > 0) {
                            long previous = downloadedBytes;

                            try {
                                sleep(1600L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }

                            downloadedBytes = getCompletedBytes();
                            speed = (int)(downloadedBytes - previous);
                            // Integer percent, for example 5,000,000 of 10,000,000 bytes gives 50.
                            percent = (int)(downloadedBytes * 100L / totalSize);
                            if(notify) {
                                updateNotification(percent + XorHexDecoder.decodeChars(data, 0xdc8b ^ a_2.d(""), 0x1ac924 ^ a_2.d(""), 0x1aab96 ^ a_2.d("")) + formatSize(speed) + ByteXorHexDecoder.decodeChars(data, 0x1aaab2 ^ a_2.d(""), 0x1aabd9 ^ a_2.d(""), 0x1aa1bf ^ a_2.d("")) + formatSize(downloadedBytes) + XorHexDecoder.decodeChars(data, 0x1ac957 ^ a_2.d(""), 0x1abe23 ^ a_2.d(""), 0x1ac33f ^ a_2.d("")) + formatSize(totalSize), true);
                            }
                        }

                        // finished can only be true here if a chunk failed or the task was
                        // stopped, because a normal end of stream leaves it false.
                        if(finished) {
                            try {
                                output.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            setState(3);
                            if (notify) {
                                updateNotification(XorHexDecoder.decodeChars(data, 0x1aafda ^ a_2.d(""), 0x1ac90a ^ a_2.d(""), 0x1ac5d1 ^ a_2.d("")), true);
                            }
                        } else {
                            downloadedBytes = totalSize;
                            if (notify) {
                                updateNotification(XorHexDecoder.decodeChars(data, 0x1ab992 ^ a_2.d(""), 0x1aaf38 ^ a_2.d(""), 0x1aa8a9 ^ a_2.d("")), false);
                            }

                            try {
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                            // File.renameTo returns false when the move cannot be done in place,
                            // for example across file systems, so the data is copied and the
                            // working file removed.
                            if (!f.renameTo(destFile)) {

                                FileUtils.copyFile(f.getAbsolutePath(), destFile.getAbsolutePath(), Boolean.TRUE);
                                f.delete();
                            }

                            (new File(tempPath)).delete();
                            // Same three updates as setState(2), done inline after the file has
                            // been moved into place.
                            state = 2;
                            finished = true;
                            config.priority--;
                            installIfApk();
                        }

                    }
                }
            };
      // The thread name is a fixed prefix followed by the thread id.
      thread.setName(XorHexDecoder.decodeChars(ENCODED, 0x1ac814 ^ a_2.d(""), 0x1aa706 ^ a_2.d(""), 0x1abd48 ^ a_2.d("")) + thread.getId());
      thread.start();
   }

   /**
    * Covers the inclusive byte range start..end of the file. position is the next offset to write,
    * and downloaded counts bytes received, including bytes still buffered in memory.
    */
   public class Chunk {
      private final short[] data = {};
      long start;
      long end;
      long position;
      long fileSize;
      long downloaded = 0L;

      public Chunk(int index, long start, long end, long position, long fileSize) {
         this.start = start;
         this.end = end;
         this.position = position;
         this.fileSize = fileSize;
         // A restored range resumes with the bytes already flushed counted; a fresh range, with
         // position equal to start, counts 0.
         this.downloaded = position - start;
      }

      public void download() {
         // A range whose position has passed end, such as a completed range restored from the
         // progress file, starts no thread.
         if(this.position <= this.end) {
            synchronized (DownloadTask.this) {
               // Counted before the thread starts so the monitor loop cannot see zero between the
               // start of one range and the next.
               ++DownloadTask.this.activeThreads;
            }
            Thread downloadThread = new Thread() {
                @Override
                public void run() {
                            synchronized (DownloadTask.this) {
                                --DownloadTask.this.threadCount;
                            }
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            ByteArrayOutputStream currentStream = outputStream;
                            // Requests only the unwritten part, from position to end.
                            HttpURLConnection connection = openConnection(Chunk.this.position, Chunk.this.end);
                            if(connection != null) {
                                Object inputStream = null;
                                BufferedInputStream bufferedIS = null;
                                byte[] buffer = new byte[1024];

                                try {
                                    inputStream = connection.getInputStream();
                                    bufferedIS = new BufferedInputStream((InputStream)inputStream);
                                    int read = 0;

                                    // Stops early as soon as any thread or onStateChanged raises
                                    // finished.
                                    while(!finished) {
                                        int count = bufferedIS.read(buffer);
                                        if(count <= 0) {
                                            break;
                                        }

                                        // Counted before the bytes reach the file so the monitor
                                        // shows progress while data is still buffered.
                                        Chunk.this.downloaded += count;
                                        outputStream.write(buffer, 0, count);
                                        read = outputStream.size();
                                        // flush to the file once more than 6 MB are buffered
                                        if((long)read > 6291456L) {
                                            // A write failure has already set state -1 and
                                            // finished, so breaking here ends this range.
                                            if(!DownloadTask.this.writeBytes(outputStream.toByteArray(), Chunk.this.position)) {
                                                break;
                                            }

                                            // position advances only after a successful write, and
                                            // saveProgress runs after that, so the progress file
                                            // never records unwritten bytes.
                                            Chunk.this.position += (long)read;
                                            outputStream.close();
                                            outputStream = new ByteArrayOutputStream();
                                            DownloadTask.this.saveProgress();
                                            currentStream = outputStream;
                                        }
                                    }

                                    // Flushes the tail left after the stream ends or the loop
                                    // stops. read still equals the buffer size because it is
                                    // refreshed after every append.
                                    if(outputStream.size() > 0) {
                                        if(DownloadTask.this.writeBytes(outputStream.toByteArray(), Chunk.this.position)) {
                                            Chunk.this.position += (long)read;
                                            outputStream.close();
                                            DownloadTask.this.saveProgress();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any read or write exception stops the whole task.
                                    e.printStackTrace();
                                    // a broken read stops the task, so the incomplete file is not taken as finished
                                    finished = true;
                                }

                                if(inputStream != null) {
                                    try {
                                        ((InputStream)inputStream).close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if(bufferedIS != null) {
                                    try {
                                        bufferedIS.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // currentStream follows the latest buffer so the one in use at the
                                // end is the one closed here.
                                if(currentStream != null) {
                                    try {
                                        currentStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Without a connection this range cannot be fetched, so the whole
                                // task is stopped.
                                finished = true;
                            }

                            // Runs on every path after download() raised the count, so the monitor
                            // loop can finish.
                            synchronized (DownloadTask.this) {
                                --DownloadTask.this.activeThreads;
                            }
                }
            };
            // The name is a fixed prefix followed by the thread id.
            downloadThread.setName(android.support.v4.math.a_2.b(data, 0x1ab60b ^ a_2.d(""), 0x1aae81 ^ a_2.d(""), 0x1aa1e6 ^ a_2.d("")) + downloadThread.getId());
            downloadThread.start();
         }
      }
   }
}
