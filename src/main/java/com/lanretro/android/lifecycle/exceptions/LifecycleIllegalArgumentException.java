package com.lanretro.android.lifecycle.exceptions;

/**
 * Thrown by {@link com.lanretro.android.lifecycle.Lifecycle} when an argument is null or empty.
 */
public class LifecycleIllegalArgumentException extends RuntimeException {
}
