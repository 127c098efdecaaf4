/*
 * Carries one interruption-filter change to one listener as a Runnable, so that
 * NotificationService can post it to the main thread when the callback arrives on another thread.
 */
package com.pritario.notification;

class InterruptionFilterChangedTask implements Runnable {

  public final NotificationService.NotificationListener
      listener;
  public final int interruptionFilter;

  public InterruptionFilterChangedTask(NotificationService.NotificationListener listener,
                                       int interruptionFilter) {
    this.listener = listener;
    this.interruptionFilter = interruptionFilter;
  }

  @Override
  public final void run() {
    this.listener.onInterruptionFilterChanged(interruptionFilter);
  }
}
