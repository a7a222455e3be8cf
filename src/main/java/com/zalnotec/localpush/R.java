package com.zalnotec.localpush;

public final class R {
    private R() {
    }
}
