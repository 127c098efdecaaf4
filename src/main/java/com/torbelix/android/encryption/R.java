package com.torbelix.android.encryption;

public final class R {}
