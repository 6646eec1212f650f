// Stand-in for the PubMatic OpenWrap SDK, an ad service: it serves no real ads and makes its callbacks at once.
package com.pubmatic.sdk.openwrap.core;

public class POBReward {
}
