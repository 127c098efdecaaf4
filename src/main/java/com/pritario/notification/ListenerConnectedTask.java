/*
 * Wraps one listener's connected callback in a Runnable, which NotificationService posts to the
 * main thread when it is called off that thread.
 */
package com.pritario.notification;

class ListenerConnectedTask implements Runnable {

  public final NotificationService.NotificationListener
      listener;

  public ListenerConnectedTask(NotificationService.NotificationListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    this.listener.onListenerConnected();
  }
}
