package com.torbelix.android.mediavault;

public final class R {}
