package com.applovin.sdk;

/**
 * Stand-in for AppLovin's configuration, handed to the initialization callback.
 */
public class AppLovinSdkConfiguration {
}
