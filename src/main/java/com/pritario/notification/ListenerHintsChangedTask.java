/*
 * Holds a listener and a hints value, so that NotificationService can deliver that change later on
 * the main thread.
 */
package com.pritario.notification;

class ListenerHintsChangedTask implements Runnable {

  public final NotificationService.NotificationListener
      listener;
  public final int hints;

  public ListenerHintsChangedTask(NotificationService.NotificationListener listener,
                                  int hints) {
    this.listener = listener;
    this.hints = hints;
  }

  @Override
  public final void run() {
    this.listener.onListenerHintsChanged(hints);
  }
}
