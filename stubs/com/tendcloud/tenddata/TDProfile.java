package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's profile types.
 */
public class TDProfile {
    /**
     * Only REGISTERED exists here; TalkingData's enum has more account types.
     */
    public enum ProfileType {
        REGISTERED
    }
}
