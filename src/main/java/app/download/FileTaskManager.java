/*
 * Keeps a shared list of download tasks and runs them one at a time on a background polling
 * thread. The constructor fills a RequestConfig with two directories and the numeric limits,
 * creates both directories and clears the running flag. Each create method builds a DownloadTask
 * through addTask, appends it and calls startWorker. The worker thread starts the first idle task,
 * sleeps 300 ms and repeats until no idle task is left. getTaskField and setTaskField read and
 * write single task fields, picked by name.
 */
package app.download;

import app.calc.XorHexDecoder;
import app.text.ByteXorHexDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.database.FileUtils;
import app.database.BitmapUtils;
import app.database.StrUtils;
import app.ui.factory.HexDecoder;
import app.calc.XorHexDecoderFlag;

import com.iapp.app.DownList;
import com.iapp.qwertyuiopasdfghjklz.R;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Task ids are list positions and the same list is handed to DownList, so other code sees every
 * added task. Changes to the list here lock on the list itself.
 */
public class FileTaskManager {
    // data read by the string decoders
    private static final short[] encodedStrings = {};
    /**
     * Shared with every DownloadTask this manager creates; configure changes it in place, so
     * existing tasks see the new values too.
     */
    private RequestConfig settings = null;
    private Context context = null;
    public ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
    /**
     * Starts true but the constructor sets it false through initDirectories, so the first addTask
     * starts a worker; it stays true while a worker thread runs.
     */
    private boolean running = true;

    /**
     * Must run after the constructor, because it writes into the existing settings object and
     * leaves its context and callback alone.
     */
    public void configure(String host, String token, int retryCount, int maxRedirects, final int poolSize, int timeoutMillis, boolean enableNotifications){
        // Backslashes become '/' before the suffix test, so a Windows-style path such as "a\\b" is
        // checked and stored as "a/b".
        host=host.replace('\\','/');
        String sep=XorHexDecoder.decodeChars(encodedStrings, 0x1ab63f ^ android.support.v4.util.a_2.d(""), 0x1ac569 ^ android.support.v4.util.a_2.d(""), 0x1aae78 ^ android.support.v4.util.a_2.d(""));
        // File.separator is appended only when the path does not already end with the decoded
        // suffix, so repeated calls don't keep adding separators.
        if (!host.endsWith(sep)) host += File.separator;
        token=token.replace('\\','/');
        if (!token.endsWith(sep)) token += File.separator;
        settings.host = host;
        settings.token = token;
        // Both directories are created at once rather than when the first task needs them.
        FileUtils.ensureParentDir(host, true);
        FileUtils.ensureParentDir(token, true);
        settings.retryCount=retryCount;
        settings.maxRedirects=maxRedirects;
        settings.poolSize=poolSize;
        settings.timeoutMillis=timeoutMillis;
        settings.enabled=enableNotifications;
    }


    /**
     * Turns an icon or tag value into a Bitmap, an Integer or null. Bitmaps and Integers pass
     * through unchanged. Any other value, null included, goes through String.valueOf, and the
     * first matching test in the chain below decides the result.
     */
    private Object resolveValue(Object value){
        if(value instanceof Bitmap){
            return value;
        }else if(value instanceof Integer){
            return value;
        }else{
            // String.valueOf turns null into the text "null", so a null value reaches the prefix
            // tests instead of throwing.
            String s=String.valueOf(value);
                if(s.startsWith(ByteXorHexDecoder.decodeChars(encodedStrings, 0x1aabba ^ android.support.v4.util.a_2.d(""), 0xdcf8 ^ android.support.v4.util.a_2.d(""), 0x1ac0e1 ^ android.support.v4.util.a_2.d("")))){
                    // This prefix loads through BitmapUtils.load with the context. The two
                    // prefixes below load a plain file path through loadFile.
                    return BitmapUtils.load(context,FileUtils.resolvePath(context,s));
                }else if(s.startsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1ac9c1 ^ android.support.v4.util.a_2.d(""), 0x1ab260 ^ android.support.v4.util.a_2.d(""), 0x1ac512 ^ android.support.v4.util.a_2.d("")))
                        ||s.startsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1ab9c4 ^ android.support.v4.util.a_2.d(""), 0x1aab5e ^ android.support.v4.util.a_2.d(""), 0x1aa3be ^ android.support.v4.util.a_2.d("")))){
                    return BitmapUtils.loadFile(FileUtils.resolvePath(context,s));
                }else if(s.matches(XorHexDecoder.decodeChars(encodedStrings, 0x1aba62 ^ android.support.v4.util.a_2.d(""), 0x1ac5a1 ^ android.support.v4.util.a_2.d(""), 0x1aadfe ^ android.support.v4.util.a_2.d("")))){
                    // Text that matches the decoded pattern becomes an int, such as a resource id
                    // passed as a string.
                    return Integer.parseInt(s);
                }
            // Text that matches no test yields null rather than throwing.
            return null;
        }
    }


    private void initDirectories(){
        FileUtils.ensureParentDir(settings.host, true);
        FileUtils.ensureParentDir(settings.token, true);
        // Clearing the flag is what lets startWorker launch a thread later; while it stays true,
        // startWorker returns at once.
        running =false;
    }

    /**
     * Unlike configure, both paths get a separator appended with no backslash or suffix check, so
     * a path that already ends in "/" gets a second one.
     */
    public FileTaskManager(Context Context, String TaskPath, String TokenPath, int RetryCount, int MaxRedirects, int PoolSize, int TimeoutMillis, boolean EnableNotifications){
        settings = new RequestConfig();
        String sep=File.separator;
        settings.host = TaskPath+sep;
        settings.token = TokenPath + sep;
        settings.retryCount = RetryCount;
        settings.maxRedirects = MaxRedirects;
        settings.poolSize = PoolSize;
        settings.timeoutMillis = TimeoutMillis;
        settings.enabled = EnableNotifications;
        settings.context = Context;
        settings.callback = this;
        this.context = Context;
        // The list is shared, not copied, so tasks added later also show up through
        // DownList.tasks.
        DownList.tasks = tasks;
        initDirectories();
    }


    /**
     * The file name is also used as the title, the tag is null, and the file goes into the
     * settings.token directory.
     */
    public DownloadTask createTask(String url, String fileName, Object icon){
        return createTaskWithIcon(url,fileName,fileName,icon,null);
    }

    /**
     * Chooses an icon from the file name's decoded suffixes; the first match wins and later
     * branches are not tested. With no match, the icon is R.mipmap.img_list_object. For two of the
     * branches it stays R.mipmap.img_list_myu.
     */
    public DownloadTask createFileTask(String url, String fileName, String title, Object tag){
        int icon=R.mipmap.img_list_myu;
        if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1abe95 ^ android.support.v4.util.a_2.d(""), 0x1aa722 ^ android.support.v4.util.a_2.d(""), 0x1aa9c3 ^ android.support.v4.util.a_2.d("")))||
                fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1abde9 ^ android.support.v4.util.a_2.d(""), 0x1ac246 ^ android.support.v4.util.a_2.d(""), 0x1aa32f ^ android.support.v4.util.a_2.d("")))||
                fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1aaf34 ^ android.support.v4.util.a_2.d(""), 0x1aab46 ^ android.support.v4.util.a_2.d(""), 0xd6da ^ android.support.v4.util.a_2.d("")))){
            icon= R.mipmap.img_list_zip ;
        }else if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1abe73 ^ android.support.v4.util.a_2.d(""), 0x1ab2a0 ^ android.support.v4.util.a_2.d(""), 0x1ac242 ^ android.support.v4.util.a_2.d("")))){
            icon= R.mipmap.img_list_mp3 ;
        }else if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1ac99b ^ android.support.v4.util.a_2.d(""), 0xdce5 ^ android.support.v4.util.a_2.d(""), 0x1ab33f ^ android.support.v4.util.a_2.d("")))){
            icon= R.mipmap.img_list_mp4 ;
        }else if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1abe99 ^ android.support.v4.util.a_2.d(""), 0x1ab267 ^ android.support.v4.util.a_2.d(""), 0x1ac226 ^ android.support.v4.util.a_2.d("")))){
            icon= R.mipmap.img_list_xml ;
        }else if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0xdbc9 ^ android.support.v4.util.a_2.d(""), 0x1ab6f8 ^ android.support.v4.util.a_2.d(""), 0x1ab69a ^ android.support.v4.util.a_2.d("")))){
            icon= R.mipmap.img_list_txt ;
        }else if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1aba98 ^ android.support.v4.util.a_2.d(""), 0xdcc6 ^ android.support.v4.util.a_2.d(""), 0x1ab0e1 ^ android.support.v4.util.a_2.d("")))||
                fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1ab2a1 ^ android.support.v4.util.a_2.d(""), 0xdc80 ^ android.support.v4.util.a_2.d(""), 0x1abd43 ^ android.support.v4.util.a_2.d("")))){
            // keeps the default icon
        }else if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1aab0e ^ android.support.v4.util.a_2.d(""), 0x1ababb ^ android.support.v4.util.a_2.d(""), 0x1aafd4 ^ android.support.v4.util.a_2.d("")))){
            // This branch uses the platform's stock app icon instead of one of this app's mipmaps.
            icon=android.R.drawable.sym_def_app_icon ;
        }else  if (fileName.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0xdc2f ^ android.support.v4.util.a_2.d(""), 0x1ab9cd ^ android.support.v4.util.a_2.d(""), 0xd8cb ^ android.support.v4.util.a_2.d("")))){
            // keeps the default icon
        }else {
            icon= R.mipmap.img_list_object ;
        }
        // The int resource id is passed as the icon, so resolveValue returns it unchanged as an
        // Integer.
        return addTask(url,settings.token,fileName,title,icon,settings.enabled,tag);
    }


    public DownloadTask createTaskWithIcon(String url, String fileName, String fileTitle, Object icon, Object tag){
        return addTask(url,settings.token,fileName,fileTitle,icon,settings.enabled,tag);
    }


    /**
     * Builds a task and starts it in the background. It returns null when the DownloadTask
     * constructor throws MalformedURLException. In that case nothing is added and no worker is
     * started.
     */
    public DownloadTask addTask(String url, String path, String fileName, String fileTitle, Object icon, boolean notification, Object tag){
        // The same decoded text is searched for and then replaced everywhere in the URL with a
        // second decoded string.
        if (url.contains(XorHexDecoder.decodeChars(encodedStrings, 0x1ab674 ^ android.support.v4.util.a_2.d(""), 0x1ac90c ^ android.support.v4.util.a_2.d(""), 0x1ab999 ^ android.support.v4.util.a_2.d("")))){
            url = url.replace(XorHexDecoder.decodeChars(encodedStrings, 0x1ab674 ^ android.support.v4.util.a_2.d(""), 0x1ac90c ^ android.support.v4.util.a_2.d(""), 0x1ab999 ^ android.support.v4.util.a_2.d("")), XorHexDecoder.decodeChars(encodedStrings, 0x1ac1d4 ^ android.support.v4.util.a_2.d(""), 0x1ac508 ^ android.support.v4.util.a_2.d(""), 0x1aab5f ^ android.support.v4.util.a_2.d("")));


        }

        // A byte count different from the char count means some char takes more than one byte in
        // the default charset. Only then is the URL rebuilt.
        if (url.getBytes().length!=url.length()){
            StringBuilder ss=new StringBuilder();
            for (char s : url.toCharArray()) {
                String temp=String.valueOf(s);
                // Single-byte chars are kept as they are and all others are percent-encoded one at
                // a time. For example, with UTF-8 "a/é" has 3 chars and 4 bytes, so é becomes
                // "%C3%A9" and the rest stays.
                if (temp.getBytes().length==1){
                    ss.append(s);
                }else {
                    ss.append(Uri.encode(temp));
                }
            }
            url=ss.toString();
        }
        path=path.replace('\\','/');
        String sep=File.separator;
        if (!path.endsWith(XorHexDecoder.decodeChars(encodedStrings, 0x1aaf7a ^ android.support.v4.util.a_2.d(""), 0x1aaf9e ^ android.support.v4.util.a_2.d(""), 0x1ab91f ^ android.support.v4.util.a_2.d("")))) path += sep;
        FileUtils.ensureParentDir(path, true);
        // The URL is lowercased before hashing, so URLs that differ only in letter case give the
        // same value for the task.
        String dig= StrUtils.hash(url.toLowerCase());
        DownloadTask task=null;
        try {
            // resolveValue runs here, so a string icon is loaded or parsed before the task exists.
            task = new DownloadTask(settings,0,url,path,fileName,dig,tag,fileTitle,resolveValue(icon),notification);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(task==null){
            return null;
        }else {
            // Adding and reading the size happen under one lock, so two threads adding tasks at
            // once can't get the same id. For example, the third task added gets id 2.
            synchronized (tasks) {
                tasks.add(task);
                task.id=tasks.size()-1;
            }
        }
        // Called on every successful add; if a worker is already running, it returns at once and
        // that worker picks up the new task.
        startWorker();
        return task;
    }


    /**
     * Launches at most one worker while the running flag is true. The flag is set before the
     * thread starts, so a second call made right after returns early.
     */
    public void startWorker() {
        if (running){
            return;
        }
        running = true;
        Thread t=new Thread(){
            @Override
            public void run() {
                while (running) {
                    // While settings.priority is not below settings.retryCount, no task is started
                    // and the thread only sleeps and polls again.
                    if (settings.priority < settings.retryCount) {
                        boolean flag=true;
                        synchronized (tasks) {
                            for (DownloadTask downloadTask : tasks) {
                                // Only tasks with state 0 that aren't finished are picked. Setting
                                // state 1 before start() stops the next pass from picking the same
                                // task again.
                                if (downloadTask.state==0&&!downloadTask.finished){
                                    downloadTask.state=1;
                                    downloadTask.start();
                                    flag=false;
                                    // at most one task is started per pass
                                    break;
                                }
                            }
                        }
                        // When a pass finds no idle task, the flag is cleared and the thread ends,
                        // so the next addTask starts a fresh worker.
                        if (flag){
                            running=false;
                            break;
                        }
                    }
                    try {
                        // The 300 ms pause also paces starts, so at most one task starts about
                        // every 300 ms.
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The thread name is a decoded prefix followed by the thread's own id.
        t.setName(pl.droidsonroids.gif.o.c_2.c(encodedStrings, 0x1ac97c ^ android.support.v4.util.a_2.d(""), 0x1aba80 ^ android.support.v4.util.a_2.d(""), 0xd02f ^ android.support.v4.util.a_2.d("")) + t.getId());
        t.start();
    }

    /**
     * Maps a decoded field name to one DownloadTask field and returns its current value, boxed for
     * primitives. Names are compared exactly; an unknown name returns null. A null name throws
     * NullPointerException at the first equals call.
     */
    public Object getTaskField(DownloadTask task, String fieldName){
        if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ab9d2 ^ android.support.v4.util.a_2.d(""), 0xdc62 ^ android.support.v4.util.a_2.d(""), 0x1ab3ed ^ android.support.v4.util.a_2.d("")))){
            return task.id;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1abe1a ^ android.support.v4.util.a_2.d(""), 0x1aba81 ^ android.support.v4.util.a_2.d(""), 0x1abbe3 ^ android.support.v4.util.a_2.d("")))){
            return task.url;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aaf64 ^ android.support.v4.util.a_2.d(""), 0xdc74 ^ android.support.v4.util.a_2.d(""), 0x1aceec ^ android.support.v4.util.a_2.d("")))){
            return task.path;
        }else  if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ab756 ^ android.support.v4.util.a_2.d(""), 0xdc0e ^ android.support.v4.util.a_2.d(""), 0x1abcf0 ^ android.support.v4.util.a_2.d("")))){
            return task.fileName;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ac578 ^ android.support.v4.util.a_2.d(""), 0x1aaba1 ^ android.support.v4.util.a_2.d(""), 0x1acd77 ^ android.support.v4.util.a_2.d("")))){
            return task.folder;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aa716 ^ android.support.v4.util.a_2.d(""), 0xdcf5 ^ android.support.v4.util.a_2.d(""), 0x1abe02 ^ android.support.v4.util.a_2.d("")))){
            return task.name;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ac1d0 ^ android.support.v4.util.a_2.d(""), 0x1aaf97 ^ android.support.v4.util.a_2.d(""), 0x1ac0db ^ android.support.v4.util.a_2.d("")))){
            return task.totalSize;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aba41 ^ android.support.v4.util.a_2.d(""), 0x1aabb1 ^ android.support.v4.util.a_2.d(""), 0x1aa835 ^ android.support.v4.util.a_2.d("")))){
            return task.downloadedBytes;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ab2da ^ android.support.v4.util.a_2.d(""), 0x1aab0c ^ android.support.v4.util.a_2.d(""), 0x1aa2d9 ^ android.support.v4.util.a_2.d("")))){
            return task.speed;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aaabc ^ android.support.v4.util.a_2.d(""), 0x1aaf31 ^ android.support.v4.util.a_2.d(""), 0x1aae5f ^ android.support.v4.util.a_2.d("")))){
            return task.percent;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1abe93 ^ android.support.v4.util.a_2.d(""), 0x1aa7bb ^ android.support.v4.util.a_2.d(""), 0x1aa937 ^ android.support.v4.util.a_2.d("")))){
            return task.state;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aa769 ^ android.support.v4.util.a_2.d(""), 0x1ac5b4 ^ android.support.v4.util.a_2.d(""), 0x1ab6ca ^ android.support.v4.util.a_2.d("")))){
            return task.notify;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aba24 ^ android.support.v4.util.a_2.d(""), 0x1abde1 ^ android.support.v4.util.a_2.d(""), 0x1ab200 ^ android.support.v4.util.a_2.d("")))){
            return task.tag;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ab68c ^ android.support.v4.util.a_2.d(""), 0x1abad8 ^ android.support.v4.util.a_2.d(""), 0x1aadde ^ android.support.v4.util.a_2.d("")))){
            return task.notificationTitle;
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aba6c ^ android.support.v4.util.a_2.d(""), 0x1aaac4 ^ android.support.v4.util.a_2.d(""), 0x1aba64 ^ android.support.v4.util.a_2.d("")))){
            return task.icon;
        }
        return null;
    }

    /**
     * Writes one task field chosen by a decoded name; an unknown name does nothing. Only the state
     * change goes through a task method, onStateChanged, and the other fields are assigned
     * directly.
     */
    public void setTaskField(DownloadTask task, String fieldName, Object value){
        if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aae58 ^ android.support.v4.util.a_2.d(""), 0x1aaec1 ^ android.support.v4.util.a_2.d(""), 0x1ab690 ^ android.support.v4.util.a_2.d("")))){
            // The value goes through String.valueOf and then parseInt, so both 2 and "2" work.
            // Non-numeric text throws NumberFormatException.
            task.onStateChanged(Integer.parseInt(String.valueOf(value)));
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0xdc7e ^ android.support.v4.util.a_2.d(""), 0x1aaad2 ^ android.support.v4.util.a_2.d(""), 0x1abe4b ^ android.support.v4.util.a_2.d("")))){
            // Only a value equal to Boolean true turns notify on: "true" as a String sets false,
            // and a null value throws NullPointerException.
            task.notify=(value.equals(true));
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ac557 ^ android.support.v4.util.a_2.d(""), 0xdce5 ^ android.support.v4.util.a_2.d(""), 0x1ac5a1 ^ android.support.v4.util.a_2.d("")))){
            task.tag=(value);
        }else if (fieldName.equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ac576 ^ android.support.v4.util.a_2.d(""), 0x1ac58c ^ android.support.v4.util.a_2.d(""), 0x1ab119 ^ android.support.v4.util.a_2.d("")))){
            task.notificationTitle=(String.valueOf(value));
            // The note is rebuilt from the new title placed between two decoded strings, so both
            // fields change together.
            task.note=XorHexDecoder.decodeChars(encodedStrings, 0x1aae5e ^ android.support.v4.util.a_2.d(""), 0x1abac1 ^ android.support.v4.util.a_2.d(""), 0x1ab31e ^ android.support.v4.util.a_2.d(""))+task.notificationTitle+HexDecoder.decodeChars(encodedStrings, 0x1ab67f ^ android.support.v4.util.a_2.d(""), 0x1aab63 ^ android.support.v4.util.a_2.d(""), 0x1abfe6 ^ android.support.v4.util.a_2.d(""));
        }else if (fieldName.equals(XorHexDecoderFlag.decodeChars(encodedStrings, 0x1ab39e ^ android.support.v4.util.a_2.d(""), 0x1ab6a6 ^ android.support.v4.util.a_2.d(""), 0x1aa335 ^ android.support.v4.util.a_2.d("")))){
            // The icon goes through the same resolution as in addTask, so a path string is loaded
            // into a Bitmap and unmatched text gives null.
            task.icon=(resolveValue(value));
        }
    }

}
