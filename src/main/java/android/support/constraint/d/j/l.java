/*
 * Node in a dependency graph where state 0 means unresolved and 1 means resolved. a() registers a
 * dependent, b() resolves this node and asks each dependent to retry through f(), and c() sets
 * this node and every dependent reachable from it back to 0.
 */
package android.support.constraint.d.j;

import java.util.HashSet;
import java.util.Iterator;

public class l {
    /**
     * Kept in a set, so registering the same dependent twice has no extra effect.
     */
    HashSet<l> dependents = new HashSet<>(2);
    int state = 0;

    public void a(l dependency) {
        this.dependents.add(dependency);
    }

    public void b() {
        this.state = 1;
        Iterator<l> it = this.dependents.iterator();
        while (it.hasNext()) {
            it.next().f();
        }
    }

    public void c() {
        this.state = 0;
        Iterator<l> it = this.dependents.iterator();
        while (it.hasNext()) {
            it.next().c();
        }
    }

    public boolean d() {
        return this.state == 1;
    }

    public void e() {
        this.state = 0;
        this.dependents.clear();
    }

    /**
     * Does nothing here; subclasses such as j put their resolution rule in it.
     */
    public void f() {
    }
}
