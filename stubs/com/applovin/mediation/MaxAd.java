package com.applovin.mediation;

/**
 * Stand-in for a MAX ad.
 */
public class MaxAd {
}
