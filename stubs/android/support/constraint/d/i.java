package android.support.constraint.d;

import android.support.constraint.solver.SolverVariable;

/** Stand-in for the solver's variable under its decompiled name: the served variable, made on first use. */
public class i {
    public SolverVariable variable;
}
