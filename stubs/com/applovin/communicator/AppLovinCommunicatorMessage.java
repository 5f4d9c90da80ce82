// Stand-in for the AppLovin SDK: a message between SDK parts.
package com.applovin.communicator;

public class AppLovinCommunicatorMessage {
}
