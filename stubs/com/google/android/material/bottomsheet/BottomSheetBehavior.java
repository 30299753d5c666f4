// Stand-in for Material's BottomSheetBehavior, with just the fields that window insets set.
// o, p, q: pad bottom, left, right by the insets; s, t, u: set left, right, top margins;
// w: top inset; v: bottom inset; m: gesture area bottom. Material lays the sheet out again in
// I(); here there is no sheet to lay out.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int m;
    public int v;
    public int w;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;

    public final void I() {
    }
}
