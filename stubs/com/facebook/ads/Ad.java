package com.facebook.ads;

/**
 * Stand-in for the ad network: an ad that the listener's callbacks name.
 */
public interface Ad {
}
