package android.support.transition;

import android.view.View;

/**
 * Stand-in for the transition library's view helper that z0 overrides (decompiled name): places a view at the
 * given bounds through its public setters.
 */
class y0 {

    public void h(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
