/*
 * Keeps, per entity and channel pair, the components and callbacks that want bumps, and turns that
 * list into the sorted protobuf registration array. Revisions are not held in memory but read from
 * the pref_spoc SharedPreferences, keyed "entity:channel" and defaulting to 1. Methods that touch
 * the list are synchronized on the registry, and BumpTask locks the same object when it reads
 * registrations directly. The add methods reuse an existing pair, and removal drops a whole pair
 * when the listener removed is the only one of its kind there.
 */
package com.lanretro.spoc;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanretro.spoc.messages.Spoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SpocRegistry {

    /**
     * Returns 1 for a pair whose revision was never saved; BumpTask writes revisions under the
     * same key format.
     */
    public static int getRevision(int channel, Context context, String entityId) {
        String revsKey = entityId + ":" + channel;
        SharedPreferences preferences = new NetworkUtils(context).context.getSharedPreferences("pref_spoc", Context.MODE_PRIVATE);
        return preferences.getInt(revsKey, 1);
    }

    /**
     * One entity and channel pair; applicationId holds the value given by the most recent add for
     * the pair.
     */
    public static class Registration {
        public String entity;
        public int channel;
        public final List<ComponentName> components = new ArrayList<>();
        public String applicationId;
        public final List<SPOC.Callback> callbacks = new ArrayList<>();
    }

    /**
     * BumpTask scans this list directly while holding the registry's monitor, the same one the
     * synchronized methods take.
     */
    public final ArrayList<Registration> registrations = new ArrayList<>();

    /**
     * Adds callback to the matching pair or creates the pair; the pair's applicationId is
     * overwritten even when the callback was already listed, and a callback equal to one already
     * present is not added twice.
     */
    public synchronized void addCallback(
        SPOC.Callback callback,
        String entity,
        int channel,
        String applicationId
    ) {
        for (Registration registration : registrations) {
            if (registration.entity.equals(entity) && registration.channel == channel) {
                registration.applicationId = applicationId;
                if (registration.callbacks.indexOf(callback) == -1) {
                    registration.callbacks.add(callback);
                }
                return;
            }
        }
        Registration registration = new Registration();
        registration.entity = entity;
        registration.channel = channel;
        registration.applicationId = applicationId;
        registration.callbacks.add(callback);
        registrations.add(registration);
    }

    /**
     * Same rules as addCallback, applied to the components list.
     */
    public synchronized void addComponent(
        String entity,
        int channel,
        String applicationId,
        ComponentName component
    ) {
        for (Registration registration : registrations) {
            if (registration.entity.equals(entity) && registration.channel == channel) {
                registration.applicationId = applicationId;
                if (registration.components.indexOf(component) == -1) {
                    registration.components.add(component);
                }
                return;
            }
        }
        Registration registration = new Registration();
        registration.entity = entity;
        registration.channel = channel;
        registration.applicationId = applicationId;
        registration.components.add(component);
        registrations.add(registration);
    }

    /**
     * Builds one SpocRegistration per pair with its stored revision. A single high-priority FCM
     * notification service is attached only when registrationId is non-empty, and the application
     * ID only then and when it is itself non-empty. Entries are sorted by entity; Collections.sort
     * is stable, so pairs sharing an entity keep their list order.
     */
    public synchronized Spoc.SpocRegistrationArray buildRegistrationArray(
        Context context,
        String registrationId
    ) {
        Spoc.SpocRegistrationArray.Builder builder = Spoc.SpocRegistrationArray.newBuilder();
        List<Spoc.SpocRegistration> list = new ArrayList<>();

        for (Registration registration : registrations) {
            String entityId = registration.entity;
            int revision = getRevision(registration.channel, context, entityId);

            Spoc.SpocRegistration.Builder regBuilder = Spoc.SpocRegistration.newBuilder()
                .setChannel(registration.channel)
                .setRevision(revision)
                .setEntity(registration.entity);

            if (!TextUtils.isEmpty(registrationId)) {
                if (!TextUtils.isEmpty(registration.applicationId)) {
                    regBuilder.setApplicationID(registration.applicationId);
                }

                regBuilder.addNotificationService(
                    Spoc.NotificationService.newBuilder()
                        .setRegistrationID(registrationId)
                        .setPriority(Spoc.MessagePriority.HIGH)
                        .setServiceType(Spoc.NotificationServiceType.NS_FCM)
                );
            }

            Spoc.SpocRegistration spocRegistration = regBuilder.build();
            list.add(spocRegistration);
        }

        Collections.sort(list, new SpocRegistrationEntityComparator());
        builder.addAllRegistration(list);

        return builder.build();
    }

    /**
     * Returns a new list of each pair listing component; changing that list leaves the registry
     * alone, though the Registration objects are shared.
     */
    public synchronized ArrayList<Registration> getComponentRegistrations(ComponentName component) {
        ArrayList<Registration> regs = new ArrayList<>();
        for (Registration registration : registrations) {
            if (registration.components.indexOf(component) != -1) {
                regs.add(registration);
            }
        }
        return regs;
    }

    public synchronized ArrayList<Registration> getCallbackRegistrations(SPOC.Callback callback) {
        ArrayList<Registration> regs = new ArrayList<>();
        for (Registration registration : registrations) {
            if (registration.callbacks.indexOf(callback) != -1) {
                regs.add(registration);
            }
        }
        return regs;
    }

    public synchronized boolean isEmpty() {
        return registrations.isEmpty();
    }

    public synchronized boolean contains(int channel, String entityId) {
        for (Registration registration : registrations) {
            if (registration.entity.equals(entityId) && registration.channel == channel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes component from each pair that lists it. A pair with other components just loses this
     * one; a pair where it is the only component is removed entirely, callbacks included. For
     * components [A, B], removing A leaves [B]; for [A] the pair is gone. Returns true if any pair
     * matched.
     */
    public synchronized boolean removeComponent(ComponentName component) {
        boolean removed = false;
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.components.indexOf(component) != -1) {
                if (registration.components.size() > 1) {
                    registration.components.remove(component);
                } else {
                    iterator.remove();
                }
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Mirror of removeComponent for callbacks; a pair whose only callback goes is removed together
     * with its components.
     */
    public synchronized boolean removeCallback(SPOC.Callback callback) {
        boolean removed = false;
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.callbacks.indexOf(callback) != -1) {
                if (registration.callbacks.size() > 1) {
                    registration.callbacks.remove(callback);
                } else {
                    iterator.remove();
                }
                removed = true;
            }
        }
        return removed;
    }
}
