// Stand-in for the ironSource SDK: an internal test-suite task; b() runs it (nothing to do here).
package com.ironsource.mediationsdk.testSuite;

public class a_2 {

    public static void b(a_2 task) {
    }
}
