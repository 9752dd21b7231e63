package com.elmelia.ads.lw.google;

public final class R {
}
