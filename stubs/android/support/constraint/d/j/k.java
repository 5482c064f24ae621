package android.support.constraint.d.j;

/** Stand-in for the solver's resolution dimension under its decompiled name: a size that becomes known. */
public class k extends l {
    float value;
}
