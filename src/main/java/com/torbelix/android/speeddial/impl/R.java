package com.torbelix.android.speeddial.impl;

public final class R {
}
