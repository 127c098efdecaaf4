package com.torbelix.android.vpn;

public final class R {
}
