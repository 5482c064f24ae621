/*
 * Checks how hand-built layout anchors resolve: each test links anchors of a parent and a child
 * widget, fixes a root position and asserts the positions that follow. JUnit makes a new instance
 * per test, so widget fields such as width and S do not carry over between tests.
 */
package android.support.constraint.d.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.constraint.d.e;
import org.junit.Test;

public class ResolutionAnchorTest {

    private final ConstraintWidget parent = new ConstraintWidget();
    private final ConstraintWidget child = new ConstraintWidget();

    /**
     * Sets the anchor's target and margin fields directly, without any layout pass.
     */
    private d anchor(ConstraintWidget owner, d.d_2 side, d target, int margin) {
        d anchor = new d(owner, side);
        anchor.target = target;
        anchor.margin = margin;
        return anchor;
    }

    @Test
    public void directConnectionsResolveAlongTheChainAndUnresolveTogether() {
        d parentLeft = anchor(parent, d.d_2.b_4, null, 0);
        d left = anchor(child, d.d_2.b_4, parentLeft, 16);
        d leftOfLeft = anchor(child, d.d_2.b_4, left, 4);
        left.f().h(1, parentLeft.f(), 16);
        leftOfLeft.f().h(1, left.f(), 4);
        assertFalse(left.f().d());

        // With the root at 10, the test expects 10 + 16 = 26, then 26 + 4 = 30 further down the
        // chain.
        parentLeft.f().l(parentLeft.f(), 10);
        assertEquals(26f, left.f().k(), 0f);
        assertEquals(30f, leftOfLeft.f().k(), 0f);
        assertTrue(leftOfLeft.f().d());

        // After c() on the root, the test expects d() at the end of the chain to be false again.
        parentLeft.f().c();
        assertFalse(leftOfLeft.f().d());
    }

    @Test
    public void aDimensionLinkWaitsForItsDimension() {
        d parentTop = anchor(parent, d.d_2.c, null, 0);
        d bottom = anchor(child, d.d_2.e, parentTop, 0);
        k height = new k();
        bottom.f().p(1);
        bottom.f().j(parentTop.f(), 2, height);
        // With the root at 5 but height's value still unset, d() must stay false.
        parentTop.f().l(parentTop.f(), 5);
        assertFalse(bottom.f().d());

        height.value = 20;
        height.b();
        // 5 + 2 × 20 = 45, from the factor 2 and height's value 20.
        assertEquals(45f, bottom.f().k(), 0f);
    }

    @Test
    public void aCenteredWidgetSplitsTheFreeSpaceByItsBias() {
        child.width = 20;
        child.S = 0.25f;
        d parentLeft = anchor(parent, d.d_2.b_4, null, 0);
        d parentRight = anchor(parent, d.d_2.d, null, 0);
        d left = anchor(child, d.d_2.b_4, parentLeft, 8);
        d right = anchor(child, d.d_2.d, parentRight, 4);
        left.f().h(2, parentLeft.f(), 0);
        left.f().n(right.f(), 0);
        right.f().i(parentRight.f(), 0);

        parentRight.f().l(parentRight.f(), 100);
        // Both parent edges are fixed before checking: 100 on the right, 0 on the left.
        parentLeft.f().l(parentLeft.f(), 0);
        // free space 100 - 20 - 8 - 4 = 68, a quarter of it to the left
        assertEquals(25f, left.f().k(), 0f);
        // Left is 0 + 8 + 68/4 = 25; right is 25 + 20 = 45, which also equals 100 - 4 - 51.
        assertEquals(45f, right.f().k(), 0f);
    }

    @Test
    public void bothEndsOnOneTargetCentreWithoutMargins() {
        child.height = 10;
        d parentTop = anchor(parent, d.d_2.c, null, 0);
        d top = anchor(child, d.d_2.c, parentTop, 8);
        d bottom = anchor(child, d.d_2.e, parentTop, 30);
        top.f().h(2, parentTop.f(), 0);
        top.f().n(bottom.f(), 0);
        bottom.f().i(parentTop.f(), 0);
        parentTop.f().l(parentTop.f(), 0);
        // centred on the one line, margins dropped
        assertEquals(-5f, top.f().k(), 0f);
        // Half of the height 10 on each side of 0 gives -5 and 5.
        assertEquals(5f, bottom.f().k(), 0f);
    }

    @Test
    public void resolvedAnchorsWriteTheirPositionsIntoTheLinearSystem() throws Exception {
        d parentLeft = anchor(parent, d.d_2.b_4, null, 0);
        d left = anchor(child, d.d_2.b_4, parentLeft, 16);
        left.f().h(1, parentLeft.f(), 16);
        d before = anchor(child, d.d_2.d, parentLeft, -45);
        before.f().h(1, parentLeft.f(), -45);
        parentLeft.f().l(parentLeft.f(), 0);
        d fixed = anchor(child, d.d_2.c, null, 0);
        fixed.f().l(null, 7);

        e system = new e();
        // Puts the root at 30 in the solver, so 30 + 16 = 46 and 30 - 45 = -15, while fixed,
        // having no target, stays at 7.
        system.f(parentLeft.g(), 30);
        left.f().g(system);
        before.f().g(system);
        fixed.f().g(system);
        // Values are read only after minimize, with a tolerance of 0.01 for the float solver.
        system.system.minimize();
        assertEquals(46f, left.g().variable.computedValue, 0.01f);
        assertEquals(-15f, before.g().variable.computedValue, 0.01f);
        assertEquals(7f, fixed.g().variable.computedValue, 0.01f);
    }
}
