package com.torbelix.android.sync;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
