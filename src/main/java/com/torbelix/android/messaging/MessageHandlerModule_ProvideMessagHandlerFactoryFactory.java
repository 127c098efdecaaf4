/*
 * Supplies the singleton-scoped MessageHandlerFactory from
 * MessageHandlerModule.INSTANCE.provideMessagHandlerFactory(), which takes no inputs.
 */
package com.torbelix.android.messaging;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MessageHandlerModule_ProvideMessagHandlerFactoryFactory implements Factory<MessageHandlerFactory> {
  @Override
  public MessageHandlerFactory get() {
    // get() and the static method give the same result; code that has no factory object can call
    // the static method directly.
    return provideMessagHandlerFactory();
  }

  public static MessageHandlerModule_ProvideMessagHandlerFactoryFactory create() {
    // The factory has no per-instance state, so one InstanceHolder instance is shared by all
    // callers.
    return InstanceHolder.INSTANCE;
  }

  public static MessageHandlerFactory provideMessagHandlerFactory() {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(MessageHandlerModule.INSTANCE.provideMessagHandlerFactory());
  }

  public static final class InstanceHolder {
    public static final MessageHandlerModule_ProvideMessagHandlerFactoryFactory INSTANCE = new MessageHandlerModule_ProvideMessagHandlerFactoryFactory();
  }
}
