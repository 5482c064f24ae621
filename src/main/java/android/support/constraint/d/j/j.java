/*
 * Resolves one anchor's position along an axis before the solver runs. Each j node waits in the l
 * dependency graph until the nodes it depends on are resolved, such as its target, its opposite's
 * target or a dimension. It then computes resolvedTarget and resolvedOffset in f(). Connections
 * are made through h, i, j and q, which register this node as a dependent, so resolving the target
 * re-runs f() here. The type field picks the rule: 1 adds offset to the target, 2 splits the free
 * space between this node and its opposite by bias, 3 offsets each end from its own target, and 4
 * is skipped. g() writes the result into the solver system, and e() clears everything so the node
 * can be reused.
 */
package android.support.constraint.d.j;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;

import app.text.SeededHexDecoder;




public class j extends l {
    private static final short[] short_ = {};
    /**
     * Optional size source; when set, f() waits until its state is 1 and then takes offset as
     * dimensionMultiplier times its value, replacing any offset passed in.
     */
    private k dimension = null;
    /**
     * When set, f() will not resolve until this one's state is 1 as well.
     */
    private k oppositeDimension = null;
    private int dimensionMultiplier = 1;
    private int oppositeDimensionMultiplier = 1;
    float offset;
    /**
     * Node this one is positioned relative to; its resolvedTarget and resolvedOffset are the
     * inputs to this node's result.
     */
    j target;
    /**
     * Result of f(): the root node the position is measured from, which is this node itself when
     * there is no target, plus the offset from that root.
     */
    j resolvedTarget;
    float resolvedOffset;
    /**
     * Paired node at the other end of the same axis; types 2 and 3 resolve both nodes together and
     * call b() on it as well.
     */
    private j opposite;
    /**
     * Resolution rule: 0 until set, 1 plain offset, 2 biased centring, 3 per-side offset, 4
     * skipped by f(), and 5 calls owner.N() when f() cannot proceed.
     */
    int type = 0;
    d myAnchor;

    @Override // android.support.constraint.d.j.l
    public void e() {
        super.e();
        this.target = null;
        this.offset = 0.0f;
        this.dimension = null;
        this.dimensionMultiplier = 1;
        this.oppositeDimension = null;
        this.oppositeDimensionMultiplier = 1;
        this.resolvedTarget = null;
        this.resolvedOffset = 0.0f;
        this.opposite = null;
        this.type = 0;
    }

    public j(d anchor) {
        this.myAnchor = anchor;
    }

    @Override // android.support.constraint.d.j.l
    public void f() {
        float segmentOffset;
        float biasT;
        // Already resolved, or marked type 4 by q() because its anchor forms a cycle.
        if (this.state == 1 || this.type == 4) {
            return;
        }
        if (this.dimension != null) {
            if (this.dimension.state == 1) {
                // For example, a multiplier of -1 and a dimension value of 30 give an offset of
                // -30.
                this.offset = this.dimensionMultiplier * this.dimension.value;
            } else {
                return;
            }
        }
        if (this.oppositeDimension != null) {
            if (this.oppositeDimension.state != 1) {
                return;
            }
        }
        // The first test is false only for type 1 whose target is absent or already resolved,
        // which takes the else branch; every other case tries the paired rules below.
        if (this.type != 1 || (this.target != null && this.target.state != 1)) {
            if (this.type == 2 && this.target != null && this.target.state == 1 && this.opposite != null && this.opposite.target != null && this.opposite.target.state == 1) {
                if (android.support.constraint.d.e.x() != null) {
                    android.support.constraint.d.e.x().v++;
                }
                this.resolvedTarget = this.target.resolvedTarget;
                this.opposite.resolvedTarget = this.opposite.target.resolvedTarget;
                float targetOffset = 0.0f;
                int side = 0;
                // Anchors of type d or e measure from the far end, so the gap is taken as target
                // minus opposite target, and side records this for the placement step.
                if (this.myAnchor.type == d.d_2.d || this.myAnchor.type == d.d_2.e) {
                    targetOffset = this.target.resolvedOffset - this.opposite.target.resolvedOffset;
                    side = 1;
                } else {
                    targetOffset = this.opposite.target.resolvedOffset - this.target.resolvedOffset;
                }
                // The free segment is the gap between the two targets minus owner.A() or
                // owner.p(), depending on the anchor type; the bias comes from owner.S or owner.T
                // to match.
                if (this.myAnchor.type == d.d_2.b_4 || this.myAnchor.type == d.d_2.d) {
                    segmentOffset = targetOffset - this.myAnchor.owner.A();
                    biasT = this.myAnchor.owner.S;
                } else {
                    segmentOffset = targetOffset - this.myAnchor.owner.p();
                    biasT = this.myAnchor.owner.T;
                }
                int margin1 = this.myAnchor.d();
                int margin2 = this.opposite.myAnchor.d();
                // Both ends connected to the same target: centre without margins
                if (this.myAnchor.i() == this.opposite.myAnchor.i()) {
                    biasT = 0.5f;
                    margin1 = 0;
                    margin2 = 0;
                }
                // Worked example with side 0: the target is at 0, the opposite target at 100,
                // owner.A() is 20, both margins are 5 and the bias is 0.5. The segment is
                // 100-20=80, or 70 after margins. This node lands at 0+5+35=40 and the opposite at
                // 100-5-35=60, leaving exactly 20 between them.
                float segmentOffset2 = segmentOffset - margin1;
                float segmentOffset3 = segmentOffset2 - margin2;
                // With side set, the opposite node is placed forward from its target by the biased
                // share, and this node is pulled back from its target by the remaining share.
                if (side != 0) {
                    this.opposite.resolvedOffset = this.opposite.target.resolvedOffset + margin2 + (segmentOffset3 * biasT);
                    this.resolvedOffset = (this.target.resolvedOffset - margin1) - (segmentOffset3 * (1.0f - biasT));
                } else {
                    this.resolvedOffset = this.target.resolvedOffset + margin1 + (segmentOffset3 * biasT);
                    this.opposite.resolvedOffset = (this.opposite.target.resolvedOffset - margin2) - (segmentOffset3 * (1.0f - biasT));
                }
            } else if (this.type == 3 && this.target != null && this.target.state == 1 && this.opposite != null && this.opposite.target != null && this.opposite.target.state == 1) {
                if (android.support.constraint.d.e.x() != null) {
                    android.support.constraint.d.e.x().w++;
                }
                this.resolvedTarget = this.target.resolvedTarget;
                this.opposite.resolvedTarget = this.opposite.target.resolvedTarget;
                // Type 3 ignores bias: each end sits at its own target's position plus its own
                // offset.
                this.resolvedOffset = this.target.resolvedOffset + this.offset;
                this.opposite.resolvedOffset = this.opposite.target.resolvedOffset + this.opposite.offset;
            } else {
                // Inputs are not ready, so the node stays unresolved until a later f() call; type
                // 5 also calls owner.N().
                if (this.type == 5) {
                    this.myAnchor.owner.N();
                }
                return;
            }
        } else {
            // With no target this node is its own reference, so resolvedOffset is just offset.
            if (this.target == null) {
                this.resolvedTarget = this;
                this.resolvedOffset = this.offset;
            } else {
                this.resolvedTarget = this.target.resolvedTarget;
                this.resolvedOffset = this.target.resolvedOffset + this.offset;
            }
            // Sets state to 1 and runs f() on every dependent.
            b();
            return;
        }
        // Both ends of the pair were set above, so both are marked resolved and both propagate to
        // their dependents.
        b();
        this.opposite.b();
    }

    /**
     * Writes the result into the solver. With no resolvedTarget, the anchor's variable is fixed
     * through system.f. Otherwise system.e ties it to the variable of resolvedTarget's anchor at
     * that offset, with 6 as the last argument. The offset is truncated to int, so 12.7 becomes
     * 12.
     */
    void g(android.support.constraint.d.e system) {
        android.support.constraint.d.i targetSolverVariable = this.myAnchor.g();
        if (this.resolvedTarget == null) {
            system.f(targetSolverVariable, (int) this.resolvedOffset);
        } else {
            system.e(targetSolverVariable, system.r(this.resolvedTarget.myAnchor), (int) this.resolvedOffset, 6);
        }
    }

    /**
     * Sets type, target and offset, then registers this node as a dependent of node so that
     * resolving node re-runs f() here; node must not be null, because a(this) is called on it.
     */
    public void h(int type, j node, int offset) {
        this.type = type;
        this.target = node;
        this.offset = offset;
        this.target.a(this);
    }

    /**
     * Same as h but keeps the current type.
     */
    public void i(j node, int offset) {
        this.target = node;
        this.offset = offset;
        this.target.a(this);
    }

    /**
     * Takes its offset from a dimension: this node is registered on both target and dimension, so
     * it is retried when either one resolves.
     */
    public void j(j target, int multiplier, k dimension) {
        this.target = target;
        this.target.a(this);
        this.dimension = dimension;
        this.dimensionMultiplier = multiplier;
        this.dimension.a(this);
    }

    public float k() {
        return this.resolvedOffset;
    }

    /**
     * Sets a result from outside f(). It applies when this node is unresolved, or when both node
     * and offset differ from the current ones. If the node is already resolved, c() first returns
     * it and its dependents to state 0, then b() marks it resolved again and re-runs their f().
     */
    public void l(j node, float offset) {
        if (this.state == 0 || (this.resolvedTarget != node && this.resolvedOffset != offset)) {
            this.resolvedTarget = node;
            this.resolvedOffset = offset;
            if (this.state == 1) {
                c();
            }
            b();
        }
    }

    /**
     * Returns a text label for toString(): types 1 to 5 each have their own label and any other
     * value shares the last one; type 4 is read through SeededHexDecoder and the rest through
     * XorHexDecoder.
     */
    String m(int type) {
        if (type == 1) {
            int key = 0x1aca52 ^ a_2.d("");
            return XorHexDecoder.decodeChars(short_, 0x1aab05 ^ a_2.d(""), 0x1aaf65 ^ a_2.d(""), key);
        } else if (type == 2) {
            int key = 0x1aa988 ^ a_2.d("");
            return XorHexDecoder.decodeChars(short_, 0x1ac98c ^ a_2.d(""), 0x1ac160 ^ a_2.d(""), key);
        } else if (type == 3) {
            int key = 0x1aadb6 ^ a_2.d("");
            return XorHexDecoder.decodeChars(short_, 0x1ab2aa ^ a_2.d(""), 0x1ac5e0 ^ a_2.d(""), key);
        } else if (type == 4) {
            int key = 0x1ab713 ^ a_2.d("");
            return SeededHexDecoder.decodeChars(short_, 0x1ab68f ^ a_2.d(""), 0x1aab20 ^ a_2.d(""), key);
        } else if (type == 5) {
            int key = 0x1ac5b8 ^ a_2.d("");
            return XorHexDecoder.decodeChars(short_, 0x1aa7e8 ^ a_2.d(""), 0x1ab2a2 ^ a_2.d(""), key);
        } else {
            int key = 0xd0a4 ^ a_2.d("");
            return XorHexDecoder.decodeChars(short_, 0x1abe9e ^ a_2.d(""), 0x1ac8e6 ^ a_2.d(""), key);
        }
    }

    /**
     * Pairs this node with node for the type 2 and 3 rules.
     */
    public void n(j node, float offset) {
        this.opposite = node;
    }

    /**
     * Pairs this node with node and adds a dimension that f() waits on before it resolves.
     */
    public void o(j node, int multiplier, k dimension) {
        this.opposite = node;
        this.oppositeDimension = dimension;
        this.oppositeDimensionMultiplier = multiplier;
    }

    public void p(int type) {
        this.type = type;
    }

    /**
     * Connects this node to the node of the anchor returned by myAnchor.i(), using myAnchor.d() as
     * the offset; nothing happens when i() returns null.
     */
    public void q() {
        d parent = this.myAnchor.i();
        if (parent == null) {
            return;
        }
        // The two anchors point at each other, so both nodes become type 4 and f() skips the
        // cycle.
        if (parent.i() == this.myAnchor) {
            this.type = 4;
            parent.f().type = 4;
        }
        int marginSize = this.myAnchor.d();
        // For anchor types d and e the offset runs the other way, so 8 becomes -8.
        if (this.myAnchor.type == d.d_2.d || this.myAnchor.type == d.d_2.e) {
            marginSize = -marginSize;
        }
        i(parent.f(), marginSize);
    }

    @Override
    public String toString() {
        String description;
        StringBuilder sb = new StringBuilder();
        if (this.state == 1) {
            int afterAnchorKey = 0x1aaa6a ^ a_2.d("");
            String textAfterAnchor = XorHexDecoder.decodeChars(short_, 0x1ab316 ^ a_2.d(""), 0x1aab4e ^ a_2.d(""), afterAnchorKey);
            int leadingKey = 0x1ab944 ^ a_2.d("");
            String leadingText = XorHexDecoder.decodeChars(short_, 0x1ac550 ^ a_2.d(""), 0x1ab2e5 ^ a_2.d(""), leadingKey);
            if (this.resolvedTarget == this) {
                sb.append(leadingText).append(this.myAnchor).append(textAfterAnchor).append(this.resolvedOffset);
                int key = 0x1ac7a3 ^ a_2.d("");
                description = XorHexDecoder.decodeChars(short_, 0x1aae9d ^ a_2.d(""), 0x1ab6ae ^ a_2.d(""), key);
            } else {
                sb.append(leadingText).append(this.myAnchor).append(textAfterAnchor).append(this.resolvedTarget);
                int targetKey = 0xd428 ^ a_2.d("");
                sb.append(XorHexDecoder.decodeChars(short_, 0x1aa782 ^ a_2.d(""), 0x1abe20 ^ a_2.d(""), targetKey));
                sb.append(this.resolvedOffset);
                int key = 0x1ac0bd ^ a_2.d("");
                description = XorHexDecoder.decodeChars(short_, 0x1aab3d ^ a_2.d(""), 0x1ac62a ^ a_2.d(""), key);
            }
        } else {
            int leadingKey = 0xd0fd ^ a_2.d("");
            sb.append(XorHexDecoder.decodeChars(short_, 0x1ac1cf ^ a_2.d(""), 0x1aabbf ^ a_2.d(""), leadingKey)).append(this.myAnchor);
            int key = 0xd214 ^ a_2.d("");
            description = XorHexDecoder.decodeChars(short_, 0x1aba92 ^ a_2.d(""), 0x1ac215 ^ a_2.d(""), key);
        }
        return sb.append(description).append(m(this.type)).toString();
    }
}
