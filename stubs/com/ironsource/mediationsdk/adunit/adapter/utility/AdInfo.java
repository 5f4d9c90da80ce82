// Stand-in for the ironSource SDK: details of a shown ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
