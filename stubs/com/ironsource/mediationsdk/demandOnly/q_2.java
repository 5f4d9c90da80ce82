// Stand-in for the ironSource SDK: a demand-only instance setting: a plumbus value, or none.
package com.ironsource.mediationsdk.demandOnly;

public class q_2 {
    public final String value;

    q_2(String value) {
        this.value = value;
    }

    public static q_2 b() {
        return new q_2(null);
    }

    public static class a_2 extends q_2 {
        public a_2(String value) {
            super(value);
        }
    }
}
