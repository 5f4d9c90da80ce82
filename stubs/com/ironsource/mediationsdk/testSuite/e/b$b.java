// Stand-in for the ironSource SDK: a second internal test-suite helper (named b$b in the SDK); b() is its update step.
package com.ironsource.mediationsdk.testSuite.e;

public class b$b {

    public static void b(b$b helper) {
    }
}
