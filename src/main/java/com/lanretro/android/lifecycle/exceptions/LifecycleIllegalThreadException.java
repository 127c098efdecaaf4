package com.lanretro.android.lifecycle.exceptions;

/**
 * Thrown by {@link com.lanretro.android.lifecycle.Lifecycle} when it is called off the main thread.
 */
public class LifecycleIllegalThreadException extends RuntimeException {
}
