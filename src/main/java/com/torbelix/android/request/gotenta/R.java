package com.torbelix.android.request.gotenta;

public final class R {
}
