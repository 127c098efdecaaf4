package com.lanretro.android.lifecycle;

import com.lanretro.android.machineidentifier.MachineIdentifier;

/**
 * Callback for machine id evaluation.
 */
class MachineIdRunnable implements Runnable {

    /**
     * Contains request to be sent to server.
     */
    public final ServerCallerHelper target;

    /**
     * Constructor
     */
    public MachineIdRunnable(ServerCallerHelper target) {
        this.target = target;
    }

    /**
     * Does the actual work.
     */
    @Override
    public final void run() {
        MachineIdentifier.initialize(target.context);
        // The same machine id is sent as both MID and UID.
        String mid = MachineIdentifier.getInstance().getMID();

        // If the id is null, onComplete is never called and the request does not go on.
        if (mid != null) {
            // putting mid and uid in the parameters.
            target.parameters.put("MID", mid);
            target.parameters.put("UID", mid);
            target.listener.onComplete();
        }
    }
}
