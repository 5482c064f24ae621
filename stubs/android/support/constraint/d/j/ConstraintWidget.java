package android.support.constraint.d.j;

/** Stand-in for the solver's widget, as its anchors read it: size, biases and barrier resolution. */
public class ConstraintWidget {
    int width;
    int height;
    float S = 0.5f;
    float T = 0.5f;

    int A() {
        return width;
    }

    int p() {
        return height;
    }

    /** A barrier resolves its own anchors here; a plain widget has nothing to do. */
    void N() {
    }
}
