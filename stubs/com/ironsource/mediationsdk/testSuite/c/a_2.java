// Stand-in for the ironSource SDK: an internal test-suite value.
package com.ironsource.mediationsdk.testSuite.c;

public class a_2 {
}
