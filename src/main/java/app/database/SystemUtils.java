/*
 * Static helpers that work with the Android window, notification and camera services. They save a
 * JPEG of an activity's decor view, post a notification with a chosen large icon, color the status
 * and navigation bars, add a floating view through the WindowManager, and switch the torch. The
 * two status-bar methods follow one pattern: on API 21 and up they set window flags and bar colors
 * directly, while on API 19 and 20 they turn on translucent status through setTranslucentFlag and
 * hand the color to StatusBarTint. The torch path keeps the CameraManager and the chosen camera id
 * in static fields, so later calls reuse the first successful lookup. Service names and icon-path
 * prefixes are decoded from encodedStrings at runtime.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.statusbar.StatusBarTint;
import app.ui.statusbar.TableHexDecoder;

import com.iapp.qwertyuiopasdfghjklz.R;

import java.io.File;
import java.io.FileOutputStream;

public class SystemUtils {
    /**
     * Looked up on the first setTorchEnabled call from the Context given then, and reused by every
     * later call.
     */
    private static CameraManager cameraManager;
    /**
     * Id of the first camera that has a flash and facing value 1; stays null if none matched, and
     * the search then runs again on the next call.
     */
    private static String torchCameraId;
    /**
     * Table read by every string-decoding call in this class.
     */
    private static final short[] encodedStrings = {};

    /**
     * 保存屏幕截图到新建文件
     */
    public static void saveScreenshot(Activity activity, String imagePath, int quality)  {
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // the current decor view; it is switched off again at the end.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap imageBitmap = view.getDrawingCache();
        FileUtils.ensureParentDir(imagePath, false);
        FileOutputStream out = null;
        try {
            File imageFile = new File(imagePath);
            // An existing file is deleted and recreated, so old content is never kept.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            out = new FileOutputStream(imageFile);
            // Quality is passed straight to JPEG compression, where the platform expects a value
            // from 0 to 100.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs even when saving failed, because no exception leaves the try block.
        view.setDrawingCacheEnabled(false);
    }

    /**
     * APP通知栏通知
     */
    public static void showNotification(Context context, String ticker, String title, String text, Object icon, Intent intent) {
        // The system service name is decoded from encodedStrings at runtime, and the result is
        // cast to NotificationManager.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(pl.droidsonroids.gif.o.c_2.c(encodedStrings,
                0x1ac9e5 ^ android.support.v4.util.a_2.d(""),
                0x1aa74e ^ android.support.v4.util.a_2.d(""),
                0xdaac ^ android.support.v4.util.a_2.d("")));
        // Without an intent the notification has no tap action. With request code 0 and
        // FLAG_UPDATE_CURRENT, a matching intent reuses the same PendingIntent and refreshes its
        // extras.
        PendingIntent pendingIntent = (intent == null) ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
            .setWhen(System.currentTimeMillis())
            .setTicker(ticker)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true);
        // On API 26 and up a notification needs a channel. Creating a channel whose id already
        // exists only updates its name and description, so calling this each time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelId = XorHexDecoder.decodeChars(encodedStrings,
                    0x1ac5e8 ^ android.support.v4.util.a_2.d(""),
                    0x1ac903 ^ android.support.v4.util.a_2.d(""),
                    0x1aa4a8 ^ android.support.v4.util.a_2.d(""));
            String channelDescription = XorHexDecoder.decodeChars(encodedStrings,
                    0x1aab31 ^ android.support.v4.util.a_2.d(""),
                    0x1abdac ^ android.support.v4.util.a_2.d(""),
                    0x1aa2d4 ^ android.support.v4.util.a_2.d(""));
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelDescription, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(notificationChannelId);
        }
        // The small icon is always the app mipmap; only the large icon below varies.
        builder.setSmallIcon(R.mipmap.img_iapp);
        // 通知栏图标
        Bitmap bitmap = null;
        // A Bitmap is used as it is. Any other object is turned into a string and checked against
        // three decoded prefixes, then a decoded pattern. If none matches, or icon is null, the
        // app mipmap is used.
        if (icon != null) {
            if (icon instanceof Bitmap) {
                bitmap = (Bitmap) icon;
            } else {
                String path = String.valueOf(icon);
                if (path.startsWith(XorHexDecoder.decodeChars(encodedStrings,
                        0x1aaf25 ^ android.support.v4.util.a_2.d(""),
                        0x1ac221 ^ android.support.v4.util.a_2.d(""),
                        0x1ab312 ^ android.support.v4.util.a_2.d("")))) {
                    // Each prefix branch loads the file at the path returned by
                    // FileUtils.resolvePath.
                    path = FileUtils.resolvePath(context, path);
                    bitmap = BitmapUtils.loadFile(path);
                } else if (path.startsWith(XorHexDecoder.decodeChars(encodedStrings,
                        0x1ac97d ^ android.support.v4.util.a_2.d(""),
                        0x1aaf9e ^ android.support.v4.util.a_2.d(""),
                        0x1aa192 ^ android.support.v4.util.a_2.d("")))) {
                    path = FileUtils.resolvePath(context, path);
                    bitmap = BitmapUtils.loadFile(path);
                } else if (path.startsWith(XorHexDecoder.decodeChars(encodedStrings,
                        0x1ab685 ^ android.support.v4.util.a_2.d(""),
                        0x1aaae1 ^ android.support.v4.util.a_2.d(""),
                        0x1ac382 ^ android.support.v4.util.a_2.d("")))) {
                    bitmap = BitmapUtils.loadFile(FileUtils.resolvePath(context, path));
                } else if (path.matches(TableHexDecoder.decodeShorts(encodedStrings,
                        0x1abac2 ^ android.support.v4.util.a_2.d(""),
                        0x1abde5 ^ android.support.v4.util.a_2.d(""),
                        0x1abd0d ^ android.support.v4.util.a_2.d("")))) {
                    // The whole string is parsed as a resource id, so the pattern above must
                    // accept only text that parseInt can read.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(path));
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_iapp);
                }
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_iapp);
        }
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(pendingIntent);
        // Builder.build exists from API 16; older releases use getNotification.
        Notification notification = (android.os.Build.VERSION.SDK_INT >= 16) ? builder.build() : builder.getNotification();
        // Fixed id 1, so each notification from this method replaces the previous one.
        notificationManager.notify(1, notification);
    }

    /**
     * With fitsSystemWindows false, the color goes to customStatusBar and the system bars become
     * transparent so content draws behind them. With true, customStatusBar only gets
     * fitsSystemWindows and the bars take the color. Example on API 21: red with fits false gives
     * a red customStatusBar and transparent status and navigation bars.
     */
    @SuppressLint("NewApi")
    public static void setStatusBarStyle(Activity activity, int color, boolean fitsSystemWindows, View customStatusBar) {
        // 判断状态栏染色的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android5.0以上:直接设置windows的属性
            if (fitsSystemWindows) {
                if (customStatusBar != null) {
                    customStatusBar.setFitsSystemWindows(true);
                }
            } else {
                if (customStatusBar != null) {
                    customStatusBar.setBackgroundColor(color);
                }
                // From here on, color means the system bar color, not the one the caller passed.
                color = Color.TRANSPARENT;
            }
            Window window = activity.getWindow();
            // The translucent flags must be cleared, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added,
            // or setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lays content out under both bars; the fits flag on the first content child then
            // decides whether that child is padded back.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
            // The first child of android.R.id.content is the layout given to setContentView; if
            // none is set yet, this step is skipped.
            View mChildView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, fitsSystemWindows);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android4.4以上：使用透明系统栏
            if (fitsSystemWindows) {
                if (customStatusBar != null) {
                    customStatusBar.setFitsSystemWindows(true);
                }
            } else {
                if (customStatusBar != null) {
                    customStatusBar.setBackgroundColor(color);
                }
                color = Color.TRANSPARENT;
            }
            // 使用外部控件来替代透明系统栏
            setTranslucentFlag(activity, true);
            StatusBarTint tintManager = new StatusBarTint(activity);
            tintManager.setStatusBarVisible(true);
            tintManager.setNavBarVisible(true);
            tintManager.setBarColor(color);
        }

    }

    /* 设置状态栏 */
    @SuppressLint("NewApi")
    public static void setStatusBarStyleForMode(Activity mActivity, int colorBar, boolean fitsSystemWindows, View customStatusBar, int mode) {
        // 判断状态栏染色的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android5.0以上:直接设置windows的属性
            if (fitsSystemWindows) {
                if (customStatusBar != null) {
                    customStatusBar.setFitsSystemWindows(true);
                }
            } else {
                if (customStatusBar != null) {
                    customStatusBar.setBackgroundColor(colorBar);
                }
                // As in setStatusBarStyle, with fits off the color moves to customStatusBar and
                // the system bar turns transparent.
                colorBar = Color.TRANSPARENT;
            }
            Window window = mActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Mode 0 colors only the status bar and mode 1 only the navigation bar. Any other mode
            // sets no color but still applies the layout flags above and the fits flag below.
            if (mode == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(colorBar);
            } else if (mode == 1) {// 导航栏
                window.setNavigationBarColor(colorBar);
            }
            View mChildView = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, fitsSystemWindows);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android4.4以上：使用透明系统栏
            if (fitsSystemWindows) {
                if (customStatusBar != null) {
                    customStatusBar.setFitsSystemWindows(true);
                }
            } else {
                if (customStatusBar != null) {
                    customStatusBar.setBackgroundColor(colorBar);
                }
                colorBar = Color.TRANSPARENT;
            }
            // 使用外部控件来替代透明系统栏
            setTranslucentFlag(mActivity, true);
            StatusBarTint tintManager = new StatusBarTint(mActivity);
            if (mode == 0) {
                tintManager.setStatusBarVisible(true);
            } else if (mode == 1) {// 导航栏
                tintManager.setNavBarVisible(true);
            } else {
                // Unknown mode: the tint shows no bar and no color is applied.
                return;
            }
            tintManager.setBarColor(colorBar);
        }
    }


    /**
     * 屏幕上添加自定义视图窗口
     *
     * @param width   0=WRAP_CONTENT
     * @param height  0=WRAP_CONTENT
     * @param type    0=getOverlayWindowType()
     * @param gravity 0=top-left
     * @param flags   0=40 1=32
     * @param format  0=-3
     */
    public static void addOverlayView(Context context, View view, int x, int y, int width, int height, int type, int gravity, int flags, int format) {
        // The window service is taken from the application context, with its name decoded from
        // encodedStrings.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
            XorHexDecoder.decodeChars(encodedStrings,
                    0x1abdc0 ^ android.support.v4.util.a_2.d(""),
                    0x1aa725 ^ android.support.v4.util.a_2.d(""),
                    0x1aa3c2 ^ android.support.v4.util.a_2.d("")));
        // An argument of 0 selects a default, so 0 can never be passed as a real width, height,
        // type, gravity, flag set or format; for flags, 1 is a second shortcut. Example: width 0
        // and flags 1 give WRAP_CONTENT width and FLAG_NOT_TOUCH_MODAL alone.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        if (width == 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = width;
        }
        if (height == 0) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = height;
        }
        if (type == 0) {
            params.type = getOverlayWindowType();
        } else {
            params.type = type;
        }
        if (gravity == 0) {
            params.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            params.gravity = gravity;
        }
        if (flags == 0) {
            // Touches outside the view pass to the windows behind, and the overlay never takes key
            // focus.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else if (flags == 1) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags = flags;
        }
        if (format == 0) {
            params.format = PixelFormat.TRANSLUCENT;
        } else {
            params.format = format;
        }
        // addView can throw, for example when the overlay type is not permitted, and the exception
        // reaches the caller.
        windowManager.addView(view, params);

    }

    /** 返回自定义视图窗口类型 */
    public static int getOverlayWindowType() {
        int windowType;
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY. API 25 uses
        // TYPE_SYSTEM_ALERT, API 23 and 24 use TYPE_TOAST, and older releases use
        // TYPE_SYSTEM_ALERT again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 25) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return windowType;
    }

    /**
     * 获取特定方向面对且带闪光灯的摄像头
     */
    public static String findCameraIdWithFacing(CameraManager cameraManager, int facing) {
        // Returns the first camera, in getCameraIdList order, that reports a flash and the given
        // LENS_FACING value. Returns null when none matches or camera access fails.
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (String cameraId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                Boolean hasFlash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                // Either key may be absent, so null is checked before unboxing to avoid a
                // NullPointerException.
                if (hasFlash != null && hasFlash && cameraFacing != null && cameraFacing == facing) {
                    return cameraId;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes, which is then
     * written back with setAttributes. Both callers in this class pass true.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /* 设置闪光灯 */
    public static CameraManager setTorchEnabled(Context context, boolean isOpen) {
        // The camera service is looked up once, under a name decoded at runtime, and kept in the
        // static field.
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getSystemService(TableHexDecoder.decodeShorts(encodedStrings,
                    0x1ab317 ^ android.support.v4.util.a_2.d(""),
                    0x1ac942 ^ android.support.v4.util.a_2.d(""),
                    0x1ace2a ^ android.support.v4.util.a_2.d("")));
        }
        if (torchCameraId == null) {
            // Facing value 1 is LENS_FACING_BACK, so only a back camera with a flash is used.
            torchCameraId = findCameraIdWithFacing(cameraManager, 1);
        }
        // With no such camera, the call only returns the manager; setTorchMode errors are logged
        // and not rethrown.
        if (torchCameraId != null) {
            try {
                cameraManager.setTorchMode(torchCameraId, isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cameraManager;
    }
}
