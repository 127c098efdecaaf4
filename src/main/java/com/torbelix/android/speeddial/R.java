package com.torbelix.android.speeddial;

public final class R {
}
