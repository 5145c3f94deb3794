package com.priverix.stripepayments;

public final class R {
    private R() {}
}
