package com.torbelix.android.webshield;

public final class R {
}
