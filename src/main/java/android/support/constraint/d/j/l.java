package android.support.constraint.d.j;

import java.util.HashSet;
import java.util.Iterator;

public class l {
    HashSet<l> a_4 = new HashSet<>(2);
    int b_4 = 0;

    public void a(l dependency) {
        this.a_4.add(dependency);
    }

    public void b() {
        this.b_4 = 1;
        Iterator<l> it = this.a_4.iterator();
        while (it.hasNext()) {
            it.next().f();
        }
    }

    public void c() {
        this.b_4 = 0;
        Iterator<l> it = this.a_4.iterator();
        while (it.hasNext()) {
            it.next().c();
        }
    }

    public boolean d() {
        return this.b_4 == 1;
    }

    public void e() {
        this.b_4 = 0;
        this.a_4.clear();
    }

    public void f() {
    }
}
