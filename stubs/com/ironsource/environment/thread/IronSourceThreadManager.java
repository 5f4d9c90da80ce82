// Stand-in for the ironSource SDK: the SDK's thread helper; c() releases a waiting thread.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public final class IronSourceThreadManager {

    public static void c(CountDownLatch latch) {
        latch.countDown();
    }
}
