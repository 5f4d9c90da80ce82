// Stand-in for the AppLovin SDK: the SDK's internal message service; b() delivers one message (there are no subscribers here).
package com.applovin.impl.communicator;

import com.applovin.communicator.AppLovinCommunicatorMessage;

public class MessagingServiceImpl {

    public static void b(AppLovinCommunicatorMessage message) {
    }
}
