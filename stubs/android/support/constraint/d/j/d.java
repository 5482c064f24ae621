package android.support.constraint.d.j;

import android.support.constraint.d.i;

/**
 * Stand-in for the solver's constraint anchor under its decompiled name: one side of a widget, its margin,
 * the anchor it is connected to, its resolution node and its solver variable.
 */
public class d {

    /** The anchor's side. */
    public enum d_2 { b_4, c, d, e }

    final ConstraintWidget owner;
    final d_2 type;
    int margin;
    d target;
    private final j node = new j(this);
    private final i variable = new i();

    public d(ConstraintWidget owner, d_2 type) {
        this.owner = owner;
        this.type = type;
    }

    public int d() {
        return margin;
    }

    public i g() {
        return variable;
    }

    public d i() {
        return target;
    }

    public j f() {
        return node;
    }
}
