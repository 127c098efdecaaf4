package com.torbelix.android.antitrack.impl;

public final class R {}
