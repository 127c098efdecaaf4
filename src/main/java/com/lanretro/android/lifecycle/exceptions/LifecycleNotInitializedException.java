package com.lanretro.android.lifecycle.exceptions;

/**
 * Thrown by {@link com.lanretro.android.lifecycle.Lifecycle} when an event is sent before Lifecycle.init.
 */
public class LifecycleNotInitializedException extends RuntimeException {
}
