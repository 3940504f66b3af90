/* Stand-in for the Audience Network banner size. */
package com.facebook.ads;

/**
 * Banner sizes.
 */
public class f {
    /** The standard banner, 50 dp high. */
    public static final f c = new f();

    private f() {
    }
}
