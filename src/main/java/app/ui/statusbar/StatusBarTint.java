/*
 * Tints the status bar and navigation bar areas by adding plain colored views to an activity's
 * decor view, but only where the window is translucent. The constructor reads translucency from
 * the theme and the window flags. It then builds a BaseTint that measures the bars, drops nav-bar
 * handling when no nav bar height is measured, and inserts the needed views hidden. Public setters
 * act only on a bar whose translucent flag stayed true, which is exactly when its view exists. A
 * static block fills platformTag once, and BaseTint's nav bar detection compares against it.
 */
package app.ui.statusbar;

import app.calc.XorHexDecoder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.util.a_2;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;



import java.lang.reflect.Method;

public class StatusBarTint {
    private static final short[] encodedShorts = {};
    /**
     * Stays null below API 19 or when the reflective lookup fails; the equals checks in
     * detectNavBar then never match, so the resource flag decides.
     */
    private static String platformTag = null;
    private final BaseTint metrics;
    private View statusBarView;
    private View navBarView;
    /**
     * True only when the matching view was added, and every setter checks it first, so a null view
     * is never touched.
     */
    private boolean statusBarTranslucent;
    private boolean navBarTranslucent;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // Reads the platform tag through a reflectively looked-up static method.
                Class<?> clz = android.support.v4.util.a_2.e(
                        XorHexDecoder.decodeChars(encodedShorts, 0x1abe46 ^ a_2.d(""), 0xdc66 ^ a_2.d(""),
                                0x1ac225 ^ a_2.d("")));
                Method getter = clz.getDeclaredMethod(
                        XorHexDecoder.decodeChars(encodedShorts,
                                0xdc46 ^ a_2.d(""), 0xdcf8 ^ a_2.d(""), 0x1abb53 ^ a_2.d("")),
                        String.class);
                // Lets a non-public method be invoked; any failure along this chain is caught
                // below.
                getter.setAccessible(true);
                platformTag = (String) getter.invoke(null,
                                XorHexDecoder.decodeChars(encodedShorts,
                                        0x1ac515 ^ a_2.d(""), 0x1ac995 ^ a_2.d(""), 0x1aa1eb ^ a_2.d("")));
            } catch (Throwable th) {
                // Any Throwable, such as a missing class or method, leaves the tag null instead of
                // failing class initialization.
                platformTag = null;
            }
        }
    }

    @TargetApi(19)
    public StatusBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // Below API 19 both flags stay false, so no views are added and every setter does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            TypedArray a = activity.obtainStyledAttributes(
                    new int[] { android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation });
            try {
                this.statusBarTranslucent = a.getBoolean(0, false);
                this.navBarTranslucent = a.getBoolean(1, false);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                a.recycle();
            }
            int winFlags = win.getAttributes().flags;
            // 67108864 is 0x04000000, the FLAG_TRANSLUCENT_STATUS bit, so a flag set on the window
            // in code counts even when the theme says otherwise.
            if ((67108864 & winFlags) != 0) {
                this.statusBarTranslucent = true;
            }
            // 134217728 is 0x08000000, the FLAG_TRANSLUCENT_NAVIGATION bit.
            if ((134217728 & winFlags) != 0) {
                this.navBarTranslucent = true;
            }
        }
        // The metrics must exist before any view is made, because the views take their sizes from
        // it.
        this.metrics = new BaseTint(activity, this.statusBarTranslucent, this.navBarTranslucent);
        // Clearing the flag here, before addStatusBarView reads it, means no right margin is
        // reserved and no nav view is created.
        if (!this.metrics.hasNavBar()) {
            this.navBarTranslucent = false;
        }
        if (this.statusBarTranslucent) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (this.navBarTranslucent) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addNavBarView(Context context, ViewGroup decorViews) {
        FrameLayout.LayoutParams params;
        this.navBarView = new View(context);
        // In the isTablet case, which includes every portrait screen, the view spans the full
        // width at the bottom (-1 is MATCH_PARENT, 80 is Gravity.BOTTOM) with navBarHeight.
        // Otherwise it fills the height on the right edge (5 is Gravity.RIGHT) with navBarWidth.
        if (this.metrics.isTablet()) {
            params = new FrameLayout.LayoutParams(-1, this.metrics.getNavBarHeight());
            params.gravity = 80;
        } else {
            params = new FrameLayout.LayoutParams(this.metrics.getNavBarWidth(), -1);
            params.gravity = 5;
        }
        this.navBarView.setLayoutParams(params);
        // -1728053248 is 0x99000000, black at alpha 0x99, which stays the tint until
        // setNavBarColor runs.
        this.navBarView.setBackgroundColor(-1728053248);
        // Starts hidden, and only setNavBarVisible(true) shows it.
        this.navBarView.setVisibility(View.GONE);
        decorViews.addView(this.navBarView);
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        this.statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.metrics.getStatusBarHeight());
        // 48 is Gravity.TOP, with full width and the measured status bar height.
        params.gravity = 48;
        // When the nav view sits on the right, the status view stops navBarWidth pixels short of
        // the right edge. For example, 1920 px wide with navBarWidth 126 leaves 1794 px.
        if (this.navBarTranslucent && !this.metrics.isTablet()) {
            params.rightMargin = this.metrics.getNavBarWidth();
        }
        this.statusBarView.setLayoutParams(params);
        this.statusBarView.setBackgroundColor(-1728053248);
        this.statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(this.statusBarView);
    }

    public void setNavBarColor(int color) {
        if (this.navBarTranslucent) {
            this.navBarView.setBackgroundColor(color);
        }
    }

    /**
     * Hiding uses GONE, so the hidden view takes no layout space; with no nav view the call does
     * nothing.
     */
    public void setNavBarVisible(boolean visible) {
        if (this.navBarTranslucent) {
            View view = this.navBarView;
            int i = view.VISIBLE;
            if (!visible) {
                i = view.GONE;
            }
            view.setVisibility(i);
        }
    }

    public void setStatusBarColor(int color) {
        if (this.statusBarTranslucent) {
            this.statusBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        if (this.statusBarTranslucent) {
            View view = this.statusBarView;
            int i = view.VISIBLE;
            if (!visible) {
                i = view.GONE;
            }
            view.setVisibility(i);
        }
    }

    /**
     * One color for both bars, and each half skips a bar that has no view.
     */
    public void setBarColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    /**
     * Holds bar sizes in pixels and the screen shape, all computed once in the constructor; a size
     * reads 0 when its resource is missing or no nav bar is detected.
     */
    public static class BaseTint {
        private static final short[] encodedShorts = {};
        private final boolean hasNavBar;
        private final boolean portrait;
        private final int statusBarHeight;
        private final float smallestWidthDp;
        private final int navBarWidth;
        private final int navBarHeight;

        private BaseTint(Activity activity, boolean translucentStatusBar, boolean traslucentNavBar) {
            Resources res = activity.getResources();
            // 1 is Configuration.ORIENTATION_PORTRAIT. It picks which nav bar height name is read,
            // and isTablet uses it.
            this.portrait = res.getConfiguration().orientation == 1;
            this.smallestWidthDp = getSmallestWidthDp(activity);
            this.statusBarHeight = getDimensionByName(res,
                    XorHexDecoder.decodeChars(encodedShorts, 0x1abac1 ^ a_2.d(""), 0x1ac1f5 ^ a_2.d(""),
                            0x1abc65 ^ a_2.d("")));
            getActionBarHeight(activity);
            // Must come after portrait is set, because computeNavBarHeight reads it.
            this.navBarHeight = computeNavBarHeight(activity);
            this.navBarWidth = computeNavBarWidth(activity);
            // A bar counts only with a positive height, so a detected bar whose dimension resource
            // is missing reads as absent.
            this.hasNavBar = this.navBarHeight > 0;
        }

        @TargetApi(14)
        private int getActionBarHeight(Context context) {
            int result = 0;
            // Resolves the theme's actionBarSize and converts the complex dimension to pixels with
            // the display metrics; returns 0 below API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }

        private int getDimensionByName(Resources res, String name) {
            int resId = res.getIdentifier(name,
                    XorHexDecoder.decodeChars(encodedShorts, 0x1aba97 ^ a_2.d(""), 0x1aa722 ^ a_2.d(""),
                            0x1ab9e2 ^ a_2.d("")),
                    XorHexDecoder.decodeChars(encodedShorts, 0x1ac9f7 ^ a_2.d(""), 0x1aabba ^ a_2.d(""),
                            0x1aca19 ^ a_2.d("")));
            // getIdentifier returns 0 for an unknown name, which maps to size 0 instead of a
            // Resources.NotFoundException.
            return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
        }

        @TargetApi(14)
        private int computeNavBarHeight(Context context) {
            Resources res = context.getResources();
            // Returns 0 below API 14 or when no bar is detected, which makes hasNavBar false.
            if (Build.VERSION.SDK_INT < 14 || !detectNavBar(context)) {
                return 0;
            }
            String str;
            // Orientation selects which of two dimension names is looked up.
            if (this.portrait) {
                str = XorHexDecoder.decodeChars(encodedShorts, 0x1aaf9f ^ a_2.d(""), 0x1ac1d7 ^ a_2.d(""), 0x1ac54b ^ a_2.d(""));
            } else {
                str = XorHexDecoder.decodeChars(encodedShorts, 0x1ac5d3 ^ a_2.d(""), 0x1aa77e ^ a_2.d(""),
                        0xd883 ^ a_2.d(""));
            }
            return getDimensionByName(res, str);
        }

        @TargetApi(14)
        private int computeNavBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= 14 && detectNavBar(context)) {
                result = getDimensionByName(res,
                        XorHexDecoder.decodeChars(encodedShorts, 0x1ab216 ^ a_2.d(""), 0x1ac99e ^ a_2.d(""),
                                0x15d ^ a_2.d("")));
            }
            return result;
        }

        @SuppressLint("NewApi")
        private float getSmallestWidthDp(Activity activity) {
            int sdkInt = Build.VERSION.SDK_INT;
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            // From API 16, getRealMetrics counts the full display including system bar areas;
            // older versions fall back to getMetrics.
            if (sdkInt >= 16) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            int widthPixels = metrics.widthPixels;
            float widthDp = ((float) widthPixels) / metrics.density;
            int heightPixels = metrics.heightPixels;
            float heightDp = ((float) heightPixels) / metrics.density;
            // Example: 1080x1920 px at density 3.0 gives 360 by 640 dp, so 360 is returned.
            return Math.min(widthDp, heightDp);
        }

        /**
         * Starts from true. A found boolean resource decides unless platformTag matches one of two
         * values. Without the resource, a device with a hardware menu key is treated as having no
         * nav bar.
         */
        @TargetApi(14)
        private boolean detectNavBar(Context context) {
            Resources res = context.getResources();
            boolean navBarShown = true;
            int resourceId = res.getIdentifier(
                    XorHexDecoder.decodeChars(encodedShorts, 0x1abec0 ^ a_2.d(""), 0x1ac5b3 ^ a_2.d(""),
                            0x1aa8e3 ^ a_2.d("")),
                    XorHexDecoder.decodeChars(encodedShorts, 0x1aaea3 ^ a_2.d(""), 0x1ab725 ^ a_2.d(""),
                            0x1aaba3 ^ a_2.d("")),
                    android.support.v4.math.a_2.b(encodedShorts, 0x1aafa2 ^ a_2.d(""),
                            0x1ac18c ^ a_2.d(""), 0x1ac653 ^ a_2.d("")));
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);
                // A matching platform tag overrides the resource flag.
                if (pl.droidsonroids.gif.o.c_2.c(encodedShorts, 0x1ab208 ^ a_2.d(""), 0x1aba2b ^ a_2.d(""),
                        0x1ab75f ^ a_2.d("")).equals(platformTag)) {
                    navBarShown = false;
                } else if (!XorHexDecoder.decodeChars(encodedShorts, 0x1abeec ^ a_2.d(""),
                        0x1abdcd ^ a_2.d(""), 0x1ac052 ^ a_2.d("")).equals(platformTag)) {
                    // Reached only when the tag matches neither value. A tag equal to the second
                    // value keeps the default true even if the resource says false.
                    navBarShown = hasNav;
                }
                return navBarShown;
            }
            if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
                navBarShown = false;
            }
            return navBarShown;
        }

        public int getNavBarHeight() {
            return this.navBarHeight;
        }

        public int getNavBarWidth() {
            return this.navBarWidth;
        }

        public int getStatusBarHeight() {
            return this.statusBarHeight;
        }

        public boolean hasNavBar() {
            return this.hasNavBar;
        }

        public boolean isTablet() {
            // True for a smallest width of 600dp or more and for any portrait screen. For example,
            // a 360dp phone gives true in portrait and false in landscape, which moves the nav
            // view from the bottom to the right edge.
            return this.smallestWidthDp >= 600.0f || this.portrait;
        }
    }
}
