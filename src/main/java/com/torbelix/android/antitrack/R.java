package com.torbelix.android.antitrack;

public final class R {
}
