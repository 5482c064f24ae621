package android.support.constraint.d;

import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

/**
 * Stand-in for the constraint solver's linear system under its decompiled name: the equations that the
 * resolution graph writes are handed to the served solver's {@link LinearSystem}.
 */
public class e {

    /** Counters of the resolutions done, kept while {@link #metrics} is set. */
    public static class Metrics {
        public long v;
        public long w;
    }

    public static Metrics metrics;

    public final LinearSystem system = new LinearSystem();

    public static Metrics x() {
        return metrics;
    }

    private SolverVariable served(i variable) {
        if (variable.variable == null) {
            // an anchor's variable, free to go below zero
            variable.variable = system.createObjectVariable(
                    new ConstraintAnchor(new ConstraintWidget(), ConstraintAnchor.Type.LEFT));
        }
        return variable.variable;
    }

    /** variable = value */
    public void f(i variable, int value) {
        system.addEquality(served(variable), value);
    }

    /** a = b + margin, at the given strength */
    public void e(i a, i b, int margin, int strength) {
        system.addEquality(served(a), served(b), margin, strength);
    }

    /** The variable of an anchor. */
    public i r(Object anchor) {
        return ((android.support.constraint.d.j.d) anchor).g();
    }
}
