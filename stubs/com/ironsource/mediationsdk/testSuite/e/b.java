// Stand-in for the ironSource SDK: an internal test-suite view helper; b() and c() are its update steps (nothing to update here).
package com.ironsource.mediationsdk.testSuite.e;

public class b {

    public static void b(b helper) {
    }

    public static void c(com.ironsource.mediationsdk.testSuite.c.a_2 value) {
    }
}
