/*
 * Adapts the centrifuge client's eight callback interfaces to a single MessageCenter. Each
 * callback passes its client or subscription and its event, unchanged, to the matching static
 * MessageCenter handler, with the stored messageCenter as the first argument. All connection and
 * subscription state therefore lives in MessageCenter; this class keeps only that reference.
 * Because one object implements every handler interface, the same instance can be registered for
 * all of them.
 */
package com.torbelix.android.messaging;

import centrifuge.Client;
import centrifuge.ConnectEvent;
import centrifuge.ConnectHandler;
import centrifuge.DisconnectEvent;
import centrifuge.DisconnectHandler;
import centrifuge.PrivateSubEvent;
import centrifuge.PrivateSubHandler;
import centrifuge.PublishEvent;
import centrifuge.PublishHandler;
import centrifuge.RefreshHandler;
import centrifuge.SubscribeErrorEvent;
import centrifuge.SubscribeErrorHandler;
import centrifuge.SubscribeSuccessEvent;
import centrifuge.SubscribeSuccessHandler;
import centrifuge.Subscription;
import centrifuge.UnsubscribeEvent;
import centrifuge.UnsubscribeHandler;

public final class CentrifugeEventHandler implements PrivateSubHandler, ConnectHandler, DisconnectHandler,
    RefreshHandler, PublishHandler, SubscribeSuccessHandler, SubscribeErrorHandler, UnsubscribeHandler {

    /**
     * Every callback delegates to this MessageCenter, so it must be non-null before any event
     * arrives.
     */
    public final MessageCenter messageCenter;

    public CentrifugeEventHandler(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public final String onPrivateSub(Client client, PrivateSubEvent event) {
        // The String that MessageCenter produces is returned unchanged as this callback's answer
        // to the client.
        return MessageCenter.handlePrivateSub(messageCenter, client, event);
    }

    @Override
    public final void onConnect(Client client, ConnectEvent event) {
        MessageCenter.handleConnect(messageCenter, client, event);
    }

    @Override
    public final void onDisconnect(Client client, DisconnectEvent event) {
        MessageCenter.handleDisconnect(messageCenter, client, event);
    }

    @Override
    public final String onRefresh(Client client) {
        // Like onPrivateSub, the refresh callback hands back whatever String MessageCenter
        // returns.
        return MessageCenter.handleRefresh(messageCenter, client);
    }

    @Override
    public final void onPublish(Subscription sub, PublishEvent event) {
        MessageCenter.handlePublish(messageCenter, sub, event);
    }

    @Override
    public final void onSubscribeSuccess(Subscription sub, SubscribeSuccessEvent event) {
        MessageCenter.handleSubscribeSuccess(messageCenter, sub, event);
    }

    @Override
    public final void onSubscribeError(Subscription sub, SubscribeErrorEvent event) {
        MessageCenter.handleSubscribeError(messageCenter, sub, event);
    }

    @Override
    public final void onUnsubscribe(Subscription sub, UnsubscribeEvent event) {
        MessageCenter.handleUnsubscribe(messageCenter,sub,event);
    }
}
