package android.support.constraint.d.j;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;

import app.text.SeededHexDecoder;




public class j extends l {
    private static final short[] short_ = {};
    private k j_2 = null;
    private k l_2 = null;
    private int k = 1;
    private int m = 1;
    float e_3;
    j d_3;
    j f;
    float g;
    private j i;
    int h_3 = 0;
    d c;

    @Override // android.support.constraint.d.j.l
    public void e() {
        super.e();
        this.d_3 = null;
        this.e_3 = 0.0f;
        this.j_2 = null;
        this.k = 1;
        this.l_2 = null;
        this.m = 1;
        this.f = null;
        this.g = 0.0f;
        this.i = null;
        this.h_3 = 0;
    }

    public j(d widget) {
        this.c = widget;
    }

    @Override // android.support.constraint.d.j.l
    public void f() {
        float segmentOffset;
        float biasT;
        if (this.b_4 == 1 || this.h_3 == 4) {
            return;
        }
        if (this.j_2 != null) {
            if (this.j_2.b_4 == 1) {
                this.e_3 = this.k * this.j_2.c;
            } else {
                return;
            }
        }
        if (this.l_2 != null) {
            if (this.l_2.b_4 != 1) {
                return;
            }
            float f = this.l_2.c;
        }
        if (this.h_3 != 1 || (this.d_3 != null && this.d_3.b_4 != 1)) {
            if (this.h_3 == 2 && this.d_3 != null && this.d_3.b_4 == 1 && this.i != null && this.i.d_3 != null && this.i.d_3.b_4 == 1) {
                if (android.support.constraint.d.e.x() != null) {
                    android.support.constraint.d.e.x().v++;
                }
                this.f = this.d_3.f;
                this.i.f = this.i.d_3.f;
                float targetOffset = 0.0f;
                int side = 0;
                if (this.c.c == d.d_2.d || this.c.c == d.d_2.e) {
                    targetOffset = this.d_3.g - this.i.d_3.g;
                    side = 1;
                } else {
                    targetOffset = this.i.d_3.g - this.d_3.g;
                }
                if (this.c.c == d.d_2.b_4 || this.c.c == d.d_2.d) {
                    segmentOffset = targetOffset - this.c.b_4.A();
                    biasT = this.c.b_4.S;
                } else {
                    segmentOffset = targetOffset - this.c.b_4.p();
                    biasT = this.c.b_4.T;
                }
                int margin1 = this.c.d();
                int margin2 = this.i.c.d();
                // Both ends connected to the same target: centre without margins
                if (this.c.i() == this.i.c.i()) {
                    biasT = 0.5f;
                    margin1 = 0;
                    margin2 = 0;
                }
                float segmentOffset2 = segmentOffset - margin1;
                float segmentOffset3 = segmentOffset2 - margin2;
                if (side != 0) {
                    this.i.g = this.i.d_3.g + margin2 + (segmentOffset3 * biasT);
                    this.g = (this.d_3.g - margin1) - (segmentOffset3 * (1.0f - biasT));
                } else {
                    this.g = this.d_3.g + margin1 + (segmentOffset3 * biasT);
                    this.i.g = (this.i.d_3.g - margin2) - (segmentOffset3 * (1.0f - biasT));
                }
            } else if (this.h_3 == 3 && this.d_3 != null && this.d_3.b_4 == 1 && this.i != null && this.i.d_3 != null && this.i.d_3.b_4 == 1) {
                if (android.support.constraint.d.e.x() != null) {
                    android.support.constraint.d.e.x().w++;
                }
                this.f = this.d_3.f;
                this.i.f = this.i.d_3.f;
                this.g = this.d_3.g + this.e_3;
                this.i.g = this.i.d_3.g + this.i.e_3;
            } else {
                if (this.h_3 == 5) {
                    this.c.b_4.N();
                }
                return;
            }
        } else {
            if (this.d_3 == null) {
                this.f = this;
                this.g = this.e_3;
            } else {
                this.f = this.d_3.f;
                this.g = this.d_3.g + this.e_3;
            }
            b();
            return;
        }
        b();
        this.i.b();
    }

    void g(android.support.constraint.d.e system) {
        android.support.constraint.d.i targetSolverVariable = this.c.g();
        if (this.f == null) {
            system.f(targetSolverVariable, (int) this.g);
        } else {
            system.e(targetSolverVariable, system.r(this.f.c), (int) this.g, 6);
        }
    }

    public void h(int type, j node, int offset) {
        this.h_3 = type;
        this.d_3 = node;
        this.e_3 = offset;
        this.d_3.a(this);
    }

    public void i(j node, int offset) {
        this.d_3 = node;
        this.e_3 = offset;
        this.d_3.a(this);
    }

    public void j(j target, int multiplier, k dimension) {
        this.d_3 = target;
        this.d_3.a(this);
        this.j_2 = dimension;
        this.k = multiplier;
        this.j_2.a(this);
    }

    public float k() {
        return this.g;
    }

    public void l(j node, float offset) {
        if (this.b_4 == 0 || (this.f != node && this.g != offset)) {
            this.f = node;
            this.g = offset;
            if (this.b_4 == 1) {
                c();
            }
            b();
        }
    }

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

    public void n(j node, float offset) {
        this.i = node;
    }

    public void o(j node, int multiplier, k dimension) {
        this.i = node;
        this.l_2 = dimension;
        this.m = multiplier;
    }

    public void p(int type) {
        this.h_3 = type;
    }

    public void q() {
        d parent = this.c.i();
        if (parent == null) {
            return;
        }
        if (parent.i() == this.c) {
            this.h_3 = 4;
            parent.f().h_3 = 4;
        }
        int marginSize = this.c.d();
        if (this.c.c == d.d_2.d || this.c.c == d.d_2.e) {
            marginSize = -marginSize;
        }
        i(parent.f(), marginSize);
    }

    @Override
    public String toString() {
        String description;
        StringBuilder sb = new StringBuilder();
        if (this.b_4 == 1) {
            int afterAnchorKey = 0x1aaa6a ^ a_2.d("");
            String textAfterAnchor = XorHexDecoder.decodeChars(short_, 0x1ab316 ^ a_2.d(""), 0x1aab4e ^ a_2.d(""), afterAnchorKey);
            int leadingKey = 0x1ab944 ^ a_2.d("");
            String leadingText = XorHexDecoder.decodeChars(short_, 0x1ac550 ^ a_2.d(""), 0x1ab2e5 ^ a_2.d(""), leadingKey);
            if (this.f == this) {
                sb.append(leadingText).append(this.c).append(textAfterAnchor).append(this.g);
                int key = 0x1ac7a3 ^ a_2.d("");
                description = XorHexDecoder.decodeChars(short_, 0x1aae9d ^ a_2.d(""), 0x1ab6ae ^ a_2.d(""), key);
            } else {
                sb.append(leadingText).append(this.c).append(textAfterAnchor).append(this.f);
                int targetKey = 0xd428 ^ a_2.d("");
                sb.append(XorHexDecoder.decodeChars(short_, 0x1aa782 ^ a_2.d(""), 0x1abe20 ^ a_2.d(""), targetKey));
                sb.append(this.g);
                int key = 0x1ac0bd ^ a_2.d("");
                description = XorHexDecoder.decodeChars(short_, 0x1aab3d ^ a_2.d(""), 0x1ac62a ^ a_2.d(""), key);
            }
        } else {
            int leadingKey = 0xd0fd ^ a_2.d("");
            sb.append(XorHexDecoder.decodeChars(short_, 0x1ac1cf ^ a_2.d(""), 0x1aabbf ^ a_2.d(""), leadingKey)).append(this.c);
            int key = 0xd214 ^ a_2.d("");
            description = XorHexDecoder.decodeChars(short_, 0x1aba92 ^ a_2.d(""), 0x1ac215 ^ a_2.d(""), key);
        }
        return sb.append(description).append(m(this.h_3)).toString();
    }
}
