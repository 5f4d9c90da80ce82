// Stand-in for the AppLovin MAX SDK: a loaded ad (never delivered by this stand-in).
package com.applovin.mediation;

public interface MaxAd {
}
