/*
 * Runs a product license through its life: it activates, syncs and checks renewal status against a
 * server through Protocol objects, keeps the resulting LicenseInfo as JSON in an internal file,
 * and counts down the license's remaining subscription and validity time. Each public protocol
 * entry point first queues the calling thread in waitForCurrentNonRenewalProtocol, so only one
 * protocol runs at a time. It runs execute outside the monitor, then applies the response under
 * the monitor and calls releaseProtocol. Applying a response calls updateLocalLicense, which
 * deducts elapsed time, recomputes the attributes, posts a notifier to the main looper,
 * re-registers the SPOC listener, reschedules the silent sync and writes the file. A single-thread
 * scheduled executor drives the daily local update and the silent sync, and initialize must
 * succeed before most methods, which otherwise throw.
 */
package com.lanretro.drm.malt.license;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretro.android.machineidentifier.MachineIdentifier;
import com.lanretro.crypto.t8.CRC32;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.protocol.ActivateByAccountProtocol;
import com.lanretro.drm.malt.protocol.ActivateByConnectTokenProtocol;
import com.lanretro.drm.malt.protocol.ActivateProtocol;
import com.lanretro.drm.malt.protocol.Protocol;
import com.lanretro.drm.malt.protocol.RenewalStatusProtocol;
import com.lanretro.drm.malt.protocol.Response;
import com.lanretro.drm.malt.protocol.SubscriptionSyncProtocol;
import com.lanretro.spoc.SPOC;
import com.lanretro.symlog.SymLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class contains the main business logic for the Malt component
 */
public final class LicenseManager {
    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final LicenseManager instance = new LicenseManager();

    private static final String TAG = "LicenseManager";

    /**
     * Floor for every computed schedule delay; clampDelaySeconds never returns less than this.
     */
    private static final int LOWEST_SCHEDULED_DELAY_SECS = 5;

    /**
     * 86400 seconds (one day): the repeat period of the silent sync and the base interval that
     * clampDelaySeconds shortens.
     */
    private static final int SILENT_SYNC_FREQUENCY_SECONDS = 60 * 60 * 24;

    /**
     * Set by initialize to the application context; isInitialized only tests this field for null.
     */
    public Context appContext;

    /**
     * Live license state. Activation and resetLocalLicense replace it with a new object, as does
     * loadLocalLicense when a file is found; sync, kill and updateLocalLicense change it in place.
     * getLicenseInfo hands out copies instead.
     */
    public LicenseInfo licenseInfo = new LicenseInfo();

    /**
     * Guarded by its own monitor rather than the manager's, so observer changes never wait behind
     * a running protocol.
     */
    public final ArrayList<LicenseObserver> observers = new ArrayList<LicenseObserver>();

    /**
     * Listener registered with SPOC; null means none is registered, which registerSpoc checks to
     * avoid registering twice.
     */
    public SPOC.Callback spocListener = null;
    /**
     * Private "Malt" preferences; only the last sync run time (epoch seconds) is kept here.
     */
    public SharedPreferences preferences;

    // the protocol currently being executed, if any
    public Protocol currentProtocol;

    // ids of the threads waiting to run a protocol, in arrival order
    public final LinkedList<Long> protocolQueue = new LinkedList<>();

    // user to schedule updates and silent syncs
    public ScheduledFuture updateLocalLicenseScheduleFuture;
    /**
     * Handle of the pending silent sync; scheduleSilentSync cancels and replaces it on every call.
     */
    public ScheduledFuture silentSyncScheduledFuture;
    /**
     * One worker thread, so the daily update, silent syncs, observer notification and
     * network-change handling run strictly one after another; a silent sync blocked in a protocol
     * delays everything queued behind it.
     */
    public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    /**
     * Registered by sync when the protocol returns code 4 on a connected network; the receiver
     * unregisters itself after its first connected broadcast.
     */
    public ConnectivityReceiver connectivityBroadcaseReciever = null;

    /**
     * Stored in the app's internal files directory by writeLicense and read back by
     * loadLocalLicense.
     */
    private static final String LicenseDataFilename = "license.dat";

    /**
     * Preference key for the epoch seconds of the last sync that was not deferred to a
     * connectivity change.
     */
    private static final String LastSyncRunTimeKey = "LastSyncRunTime";

    /**
     * Product configuration supplied by initialize; until then it is an empty default instance.
     */
    public LicenseWrapInfo licenseWrapInfo = new LicenseWrapInfo();

    /**
     * True until the first updateLocalLicense. Only that first call deducts the wall-clock time
     * since the stored last-write time, which covers the span when the process was not running.
     */
    public boolean firstUpdate = true;

    /**
     * Start of the elapsedRealtime interval that updateLocalLicense deducts next. It counts deep
     * sleep and ignores wall-clock changes, and is reset after each deduction.
     */
    public long uptimeBaseMillis = SystemClock.elapsedRealtime();

    /**
     * Chooses both the input check and the protocol class in performActivate.
     */
    public enum ActivateType {
        Key,
        ServiceTicket,
        ConnectToken
    }

    /**
     * Registers the T8 library's default parser, scrambler and CRC32 check implementation by class
     * name before any license work happens.
     */
    public LicenseManager() {
        T8.setDefaultParser("com.lanretro.crypto.t8.T8_StandardParser");
        T8.setDefaultScrambler("com.lanretro.crypto.t8.T8_StandardScrambler");
        T8.ChkAlgorithm.CRC32.setClass(CRC32.class.getName());
    }

    /**
     * Get the instance.
     */
    public static LicenseManager getInstance() {
        return instance;
    }

    /**
     * Activate the product with a product key.
     *
     * @throws RuntimeException if the instance has not been initialized.
     * @throws IllegalArgumentException if the key is invalid.
     */
    public Response activate(String key) {
        Response response;

        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        // performActivate checks the key against the wrap info template before taking a queue
        // slot, so a bad key throws without blocking anyone.
        response = performActivate(key, ActivateType.Key);

        return response;
    }

    /**
     * Activate the product with an account service ticket.
     *
     * @throws RuntimeException if the instance has not been initialized.
     * @throws IllegalArgumentException if the key is invalid.
     */
    public Response activateByAccount(String serviceTicket) {
        Response response;

        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        // A service ticket is only checked for being non-empty; TextUtils.isEmpty treats null as
        // empty too.
        response = performActivate(serviceTicket, ActivateType.ServiceTicket);

        return response;
    }

    /**
     * Activate the product with a connect token.
     *
     * @throws RuntimeException if the instance has not been initialized.
     * @throws IllegalArgumentException if the key is invalid.
     */
    public Response activateByConnectToken(final String connectToken) {
        Response response;

        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        response = performActivate(connectToken, ActivateType.ConnectToken);

        return response;
    }

    /**
     * Activate by PSN.
     *
     * @throws RuntimeException if the instance has not been initialized.
     */
    public Response activateByPSN(String psn){
        Response response;

        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        // Takes a queue slot. On interruption it returns a fresh Response with code 2 and runs
        // nothing. wait inside releases this monitor, so other threads can still enter while this
        // one waits its turn.
        synchronized (this) {
            if (!waitForCurrentNonRenewalProtocol()) {
                response = new Response();
                response.setReturnCode(2);
                return response;
            }

            // A sync protocol built with the caller's serial instead of the stored one; its
            // response goes through the activation path, so an accepted status replaces the whole
            // license.
            currentProtocol = new SubscriptionSyncProtocol(appContext,
                    MachineIdentifier.getInstance().getMID(), psn);
        }

        // Execute the appropriate protocol.
        SymLog.d(TAG, "running sync protocol");
        // execute runs outside the monitor, so status queries and cancelCurrentFlow still work
        // meanwhile. Other protocol callers stay blocked because this thread's id is still at the
        // head of the queue.
        response = currentProtocol.execute();
        handleActivateResponse(response);

        // Every successful wait must be paired with this call; otherwise the queue head never
        // advances and all later protocol calls block for good.
        releaseProtocol();

        return response;
    }

    public final Response performActivate(String activationInput, ActivateType activateType) {
        Response response;

        SymLog.v(TAG, "type=" + activateType);

        // Validation happens before queuing, so invalid input throws IllegalArgumentException
        // while the queue is untouched.
        switch (activateType) {
            case ConnectToken:
                if (TextUtils.isEmpty(activationInput)) {
                    throw new IllegalArgumentException("invalid connect token");
                }
                break;
            case ServiceTicket:
                if (TextUtils.isEmpty(activationInput)) {
                    throw new IllegalArgumentException("invalid service ticket");
                }
                break;
            case Key:
                // Keys are checked by LicenseUtil against the template input of the current wrap
                // info.
                if (!LicenseUtil.checkActivationKey(activationInput, licenseWrapInfo.getTemplateInput())) {
                    throw new IllegalArgumentException("invalid activation key");
                }
                break;
        }

        synchronized (this) {
            if (!waitForCurrentNonRenewalProtocol()) {
                response = new Response();
                response.setReturnCode(2);
                return response;
            }

            // Create appropriate protocol with which to accomplish
            // the activation.
            switch (activateType) {
                // Each activation protocol receives the current machine id from MachineIdentifier
                // as the endpoint, together with the raw input.
                case ConnectToken:
                    currentProtocol = new ActivateByConnectTokenProtocol(appContext, MachineIdentifier.getInstance().getMID(),
                            activationInput);
                    break;
                case ServiceTicket:
                    currentProtocol = new ActivateByAccountProtocol(appContext, MachineIdentifier.getInstance().getMID(),
                            activationInput);
                    break;
                case Key:
                    currentProtocol = new ActivateProtocol(appContext, MachineIdentifier.getInstance().getMID(),
                            activationInput);
                    break;
            }
        }

        // Execute the appropriate protocol.
        SymLog.d(TAG, "running activate protocol");
        response = currentProtocol.execute();
        // handleActivateResponse may rewrite the return code, and the caller gets that rewritten
        // response.
        handleActivateResponse(response);

        releaseProtocol();

        return response;
    }

    /**
     * Add an observer for license changes.
     *
     * While registered, observers will be notified any time the state of
     * the license changes.
     *
     * @throws IllegalArgumentException if the observer is null.
     */
    public boolean addObserver(LicenseObserver licenseObserver) {
        if (null == licenseObserver) {
            throw new IllegalArgumentException();
        }

        // Registering an observer already in the list (by equals) adds nothing and returns false.
        boolean wasRegistered = false;
        synchronized(observers) {
            if (!observers.contains(licenseObserver)) {
                wasRegistered = observers.add(licenseObserver);
            }
            SymLog.d(TAG, "observers:" + observers.size());
        }

        return wasRegistered;
    }

    /**
     * Removes the queue head, which is the caller's own id after a successful wait, clears
     * currentProtocol, and wakes every waiter so each rechecks whether it is now first.
     */
    public final synchronized void releaseProtocol() {
        protocolQueue.remove(0);
        currentProtocol = null;
        // Notify all waiting threads
        notifyAll();
    }

    /**
     * Only asks the running protocol to cancel; the queue slot stays with the thread running
     * execute, which releases it.
     */
    public synchronized void cancelCurrentFlow() {
        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }
        Protocol protocol = currentProtocol;
        if (protocol == null) {
            SymLog.w(TAG, "cancel called when no protocol is active");
            return;
        }
        protocol.cancel();
    }

    /**
     * A nonzero return code means the protocol failed, so nothing is applied. With code 0, status
     * 0 or 1 installs a fresh license, a kill status leaves both response and local license
     * untouched, and any other status rewrites the return code to 9.
     */
    public final synchronized void handleActivateResponse(Response response){
        int sasStatus = response.getStatus();

        SymLog.d(TAG, "activate returnCode=" + response.getReturnCode() + " sasStatus=" + sasStatus);

        if (0 != response.getReturnCode()) {
            return;
        }

        if ((0x0 == sasStatus) || (0x1 == sasStatus)) {
            applyActivateResponse(response);
        } else if (!isKillStatus(sasStatus)) {
            // not one of the 'kill' statuses and not ok, replace generic error code with specific reason
            response.setReturnCode(9);
        }
    }

    /**
     * Logs executor counters and the seconds left on each scheduled task; updateLocalLicense calls
     * it after every rescheduling.
     */
    public synchronized void debugPrintSchedules() {
        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        SymLog.d(TAG, "scheduledThreadPoolExecutor " +
                " active=" + executor.getActiveCount() +
                " queue=" + executor.getQueue().size() +
                " completed=" + executor.getCompletedTaskCount() +
                " task=" + executor.getTaskCount());
        if (null != updateLocalLicenseScheduleFuture) {
            SymLog.v(TAG, "updateLocalLicenseScheduledFuture:" + updateLocalLicenseScheduleFuture.getDelay(TimeUnit.SECONDS));
        }

        if (null != silentSyncScheduledFuture) {
            SymLog.v(TAG, "silentSyncScheduledFuture:" + silentSyncScheduledFuture.getDelay(TimeUnit.SECONDS));
        }

        // A ScheduledThreadPoolExecutor queues its tasks as ScheduledFuture instances, which is
        // why this cast holds.
        for (Runnable inQueue : executor.getQueue()) {
            if (null != inQueue) {
                ScheduledFuture sf = (ScheduledFuture)inQueue;
                SymLog.d(TAG, inQueue.toString() + ":" + sf.getDelay(TimeUnit.SECONDS));
            } else {
                SymLog.d(TAG, "runnable is null");
            }
        }
    }

    /**
     * renewalStatus requires this before and after its protocol, while sync only checks
     * isActivated.
     */
    public final synchronized boolean isLicenseUsable() {
        return licenseInfo.isActivated() && !licenseInfo.isKilled();
    }

    /**
     * True for exactly the 24 listed values, which are matched individually rather than as ranges;
     * any other value, 0 included, is not a kill status.
     */
    public static boolean isKillStatus(int sasStatus) {
        // SAS statuses after which the local license is killed
        switch(sasStatus) {
            case 0x1800:
            case 0x1802:
            case 0x2800:
            case 0x2801:
            case 0x302A:
            case 0x302B:
            case 0x800:
            case 0x801:
            case 0x802:
            case 0x280A:
            case 0x280B:
            case 0x280C:
            case 0x280D:
            case 0x3000:
            case 0x3001:
            case 0x3002:
            case 0x3003:
            case 0x3004:
            case 0x3005:
            case 0x3800:
            case 0x3801:
            case 0x3802:
            case 0x3803:
            case 0x3804:
                return true;
        }
        return false;
    }

    /**
     * Keeps the existing license data but sets its attributes to only KILLED, merges the server
     * response and zeroes both remaining times. It then persists the result through
     * updateLocalLicense and restarts the daily update.
     */
    public final void killLocalLicense(Response response) {
        SymLog.d(TAG, "killLocalLicense");

        // Resetting the base here means the following update deducts no uptime accrued before the
        // kill.
        uptimeBaseMillis = SystemClock.elapsedRealtime();
        licenseInfo.setLastWriteTime(System.currentTimeMillis());
        licenseInfo.getAttributes().clear();
        licenseInfo.getAttributes().add(LicenseInfo.Attributes.KILLED);

        licenseInfo.mergeResponse(response);
        licenseInfo.setSubscriptionRemainingDaysInSec(0);
        licenseInfo.setLicenseValidityRemainingDaysInSec(0);

        updateLocalLicense();
        scheduleLocalLicenseUpdate();
    }


    public static final class EmptyHolder {
    }

    /**
     * Builds a new LicenseInfo from the current one under the lock rather than returning the live
     * object.
     */
    public synchronized LicenseInfo getLicenseInfo() {
        return new LicenseInfo(licenseInfo);
    }

    /**
     * Unlike getLicenseInfo, this returns the live wrap info object.
     */
    public synchronized LicenseWrapInfo getLicenseWrapInfo() {
        return licenseWrapInfo;
    }

    /**
     * Starts from a blank LicenseInfo, so nothing of a previous license survives; activation time
     * and last-write time are both set to now.
     */
    public final void applyActivateResponse(Response response) {
        SymLog.d(TAG, "onOkSasResponseOnActivate");

        licenseInfo = new LicenseInfo();

        long millis = System.currentTimeMillis();
        uptimeBaseMillis = SystemClock.elapsedRealtime();
        licenseInfo.setLastWriteTime(millis);
        licenseInfo.setActivationTime(millis);
        licenseInfo.getAttributes().clear();
        licenseInfo.getAttributes().add(LicenseInfo.Attributes.ACTIVE);
        // Vendor, product, SKUs, fingerprint and endpoint id come from the wrap info and the
        // device before the response is stored.
        setCommonLicenseInfoProperties();
        licenseInfo.setResponse(response);

        long days = response.getSubscriptionRemainingDays();
        SymLog.d(TAG, "subscriptionRemainingDays=" + days);
        // Days become seconds, e.g. 30 days gives 2,592,000.
        licenseInfo.setSubscriptionRemainingDaysInSec(days * 24 * 60 * 60);
        if (licenseInfo.isSubscriptionValidityEnabled()) {
            // With subscription validity on, validity is capped by the subscription. For example,
            // 14 absolute validity days and 30 subscription days give 1,209,600 s, while 60 and 30
            // give 30 days.
            licenseInfo.setLicenseValidityRemainingDaysInSec(Math.min(licenseInfo.getLicenseValidityDaysAbsolute(), days) * 24 * 60 * 60);
        } else {
            licenseInfo.setLicenseValidityRemainingDaysInSec(licenseInfo.getLicenseValidityDaysAbsolute() * 24 * 60 * 60);
        }
        SymLog.d(TAG, "licenseValidityEnabled=" + licenseInfo.isLicenseValidityEnabled());
        SymLog.d(TAG, "licenseValidityDaysAbsolute=" + licenseInfo.getLicenseValidityDaysAbsolute());
        SymLog.d(TAG, "licenseValidityGraceDays=" + licenseInfo.getLicenseValidityGraceDays());
        SymLog.d(TAG, "licenseValidityEarlySyncDays=" + licenseInfo.getLicenseValidityEarlySyncDays());

        // unregisterSpoc ends by calling registerSpoc, so the listener is rebuilt for the new
        // product serial and transaction id.
        unregisterSpoc();
        // Last-write time and uptime base were just set to now, so this update deducts almost
        // nothing even if it is the first one.
        updateLocalLicense();
        scheduleLocalLicenseUpdate();
    }

    /**
     * Unlike activation, this keeps the existing LicenseInfo and merges the response into it.
     * Attributes are reset to ACTIVE only, dropping grace and expired marks until
     * updateLocalLicense recomputes them.
     */
    public final void applySyncResponse(Response response) {
        SymLog.v(TAG, "onOkSasResponseOnSync");

        uptimeBaseMillis = SystemClock.elapsedRealtime();

        licenseInfo.setLastWriteTime(System.currentTimeMillis());
        licenseInfo.getAttributes().clear();
        licenseInfo.getAttributes().add(LicenseInfo.Attributes.ACTIVE);
        licenseInfo.setVendorId(licenseWrapInfo.getVendorId());
        licenseInfo.setProductId(licenseWrapInfo.getProductId());
        licenseInfo.setSkuX(licenseWrapInfo.getSkuX());
        licenseInfo.setSkuMedia(licenseWrapInfo.getSkuMedia());

        licenseInfo.mergeResponse(response);

        long days = response.getSubscriptionRemainingDays();
        SymLog.d(TAG, "subscriptionRemainingDays=" + days);
        licenseInfo.setSubscriptionRemainingDaysInSec(days * 24 * 60 * 60);
        if (licenseInfo.isSubscriptionValidityEnabled()) {
            licenseInfo.setLicenseValidityRemainingDaysInSec(Math.min(licenseInfo.getLicenseValidityDaysAbsolute(), days) * 24 * 60 * 60);
        } else {
            licenseInfo.setLicenseValidityRemainingDaysInSec(licenseInfo.getLicenseValidityDaysAbsolute() * 24 * 60 * 60);
        }
        SymLog.d(TAG, "licenseValidityEnabled=" + licenseInfo.isLicenseValidityEnabled());
        SymLog.d(TAG, "licenseValidityDaysAbsolute=" + licenseInfo.getLicenseValidityDaysAbsolute());
        SymLog.d(TAG, "licenseValidityGraceDays=" + licenseInfo.getLicenseValidityGraceDays());
        SymLog.d(TAG, "licenseValidityEarlySyncDays=" + licenseInfo.getLicenseValidityEarlySyncDays());

        unregisterSpoc();
        updateLocalLicense();
        scheduleLocalLicenseUpdate();
    }

    /**
     * Initialize the MALT library.
     *
     * @param appContext the application context of the running application.
     * @throws IllegalArgumentException if the appContext or licenseWrapInfo are null.
     */
    public synchronized boolean initialize(Context appContext, LicenseWrapInfo licenseWrapInfo) {
        // Arguments are checked before the initialized test, so null arguments throw even on a
        // repeated call.
        if ((null == appContext) || (null == licenseWrapInfo)) {
            throw new IllegalArgumentException();
        }

        SymLog.d(TAG, "context=" + appContext.toString());
        SymLog.d(TAG, "appContext=" + appContext.getApplicationContext().toString());

        // A repeated call returns false and keeps the first context and wrap info.
        if (isInitialized()) {
            return false;
        }

        // Keeps the application context, which outlives the activity or service context a caller
        // may pass.
        this.appContext = appContext.getApplicationContext();

        SymLog.d(TAG, "applicationContext=" + this.appContext.toString());
        SymLog.d(TAG, "Build.FINGERPRINT=" + Build.FINGERPRINT);

        this.licenseWrapInfo = licenseWrapInfo;
        licenseWrapInfo.debugLog();
        preferences = this.appContext.getSharedPreferences("Malt", Context.MODE_PRIVATE);

        // These properties go on the default LicenseInfo first. If a license file exists,
        // loadLocalLicense replaces the object with the stored one, which keeps its own stored
        // product fields.
        setCommonLicenseInfoProperties();
        loadLocalLicense();

        return true;
    }

    /**
     * Inspects only the protocol now executing, not queued callers. activateByPSN runs a
     * SubscriptionSyncProtocol, so it shows up in isSyncRunning instead.
     */
    public synchronized boolean isActivateRunning() {
        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        Protocol protocol = currentProtocol;
        if (protocol == null) {
            SymLog.e(TAG, "isActivatePending: protocol is null");
            return false;
        }
        if (protocol instanceof ActivateProtocol) {
            SymLog.d(TAG, "isActivatePending: ActivateProtocol is running");
            return true;
        }
        if (protocol instanceof ActivateByAccountProtocol) {
            SymLog.d(TAG, "isActivatePending: ActivateByAccountProtocol is running");
            return true;
        }
        if (protocol instanceof ActivateByConnectTokenProtocol) {
            SymLog.d(TAG, "isActivatePending: ActivateByConnectTokenProtocol is running");
            return true;
        }
        return false;
    }

    public synchronized boolean isAnyProtocolRunning() {
        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }
        return currentProtocol != null;
    }

    /**
     * Not synchronized; it only reads whether appContext has been set.
     */
    public boolean isInitialized() {
        return (null != appContext);
    }

    /**
     * True both for sync and for activateByPSN, since both execute a SubscriptionSyncProtocol.
     */
    public synchronized boolean isSyncRunning() {
        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        Protocol protocol = currentProtocol;
        if (protocol == null) {
            SymLog.e(TAG, "isSyncRunning: protocol is null");
            return false;
        }
        if (protocol instanceof SubscriptionSyncProtocol) {
            SymLog.e(TAG, "isSyncRunning: SubscriptionSyncProtocol is running");
            return true;
        }
        return false;
    }

    /**
     * Always ends by calling registerSpoc, so the net effect is re-registration under the current
     * serial and transaction id, or no registration when the serial is empty.
     */
    public final synchronized void unregisterSpoc() {
        if (null != spocListener) {
            SPOC.getInstance().unregister(spocListener);
            SymLog.i(TAG, "Spoc unregister");


            spocListener = null;
        }
        registerSpoc();
    }

    /**
     * Returns null when the file is missing or unreadable, or when neither the plain JSON nor the
     * legacy encoding parses.
     */
    public final synchronized LicenseInfo readLicense(File file) {
        SymLog.v(TAG, "readLicense: file=" + file.getAbsolutePath());

        String storedLicenseInfo = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // Reads the whole file into one buffer sized from its length and decodes it with the
            // platform default charset.
            byte[] data = new byte[(int)file.length()];
            fis.read(data);
            storedLicenseInfo = new String(data);
        } catch (FileNotFoundException e) {
            SymLog.e(TAG, "FileNotFound in readLicense: " + e.toString());
        } catch (IOException e) {
            SymLog.e(TAG, "Exception readLicense: " + e.toString());
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                SymLog.e(TAG, "readLicense: " + e.getMessage());
            }
        }

        if (null == storedLicenseInfo) {
            SymLog.d(TAG, "null file content returned from readLicense");
            return null;
        }

        SymLog.v(TAG, "storedLicenseInfo=" + storedLicenseInfo);

        // First attempt: plain JSON, as written by writeLicense.
        LicenseInfo licenseInfo = LicenseInfo.fromJson(storedLicenseInfo);
        if (null == licenseInfo) {
            SymLog.i(TAG, "null when converting json to license info, possibly a migration case");
            // assume a migration case in which the file is still obfuscated
            try {
                // Older files are decoded with LicenseFileCodec and then parsed as JSON again.
                storedLicenseInfo = LicenseFileCodec.unobfuscate2(storedLicenseInfo.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // will never execute
                SymLog.e(TAG, "error in migrating: " + e.getMessage());
            }
            SymLog.d(TAG, "migration fingerprint manager returned " + storedLicenseInfo);
            licenseInfo = LicenseInfo.fromJson(storedLicenseInfo);
        }

        if (null == licenseInfo) {
            SymLog.w(TAG, "null license data from both plaintext and migration, returning null");
            return null;
        }

        licenseInfo.getAttributes().remove(null);
        // Older files keep the server response in a separate legacy field. It is merged into the
        // current fields and cleared, so it is folded in only once.
        if (null != licenseInfo.getLegacyResponse()) {
            licenseInfo.mergeResponse(licenseInfo.getLegacyResponse());
            licenseInfo.clearLegacyResponse();
        }

        SymLog.v(TAG, "readLicense: success file=" + file.getAbsolutePath());
        licenseInfo.debugLog("readLicense");

        return licenseInfo;
    }

    /**
     * When no file is found, the default license stays in place and nothing is scheduled or
     * written here.
     */
    public final synchronized void loadLocalLicense() {
        LicenseInfo licenseInfo = readLicense(new File(appContext.getFilesDir(), LicenseDataFilename));
        if (null == licenseInfo) {
            return;
        }

        this.licenseInfo = licenseInfo;
        // The fingerprint is refreshed from the current device hash; the stored endpoint id is
        // kept.
        String androidID = LicenseUtil.getAndroidIdHash(appContext);
        if (null != androidID) {
            this.licenseInfo.setFingerprint(androidID);
        }
        // On the first load firstUpdate is still true, so this call deducts the wall time since
        // the stored last-write time.
        updateLocalLicense();
        scheduleLocalLicenseUpdate();
    }

    /**
     * Registers at most once per listener object, and only when a product serial exists; it
     * subscribes under two topics, "psn-" plus serial and "tid-" plus transaction id.
     */
    public final synchronized void registerSpoc() {
        if (null == spocListener && !TextUtils.isEmpty(licenseInfo.getProductSerial())) {
            try {
                spocListener = new SpocBumpListener(this);
                SPOC.getInstance().register(spocListener, "psn-" + licenseInfo.getProductSerial(), 12);
                SPOC.getInstance().register(spocListener, "tid-" + licenseInfo.getTransactionId(), 6);

                SymLog.i(TAG, "Spoc register PSN: psn-" + licenseInfo.getProductSerial() + ", tid: " + "tid-" + licenseInfo.getTransactionId());
            } catch (IllegalStateException e) {
                SymLog.v(TAG, "Spoc being registered before being initialized");
                spocListener = null;
            }
        }
    }

    /**
     * Subtracts the time already elapsed since lastRunSeconds (epoch seconds) from delaySeconds,
     * floored at 5. For a 86400 delay, a run 3600 s ago gives 82800 and a run two days ago gives
     * 5; a zero or future lastRunSeconds keeps the full delay.
     */
    public static long clampDelaySeconds(long lastRunSeconds, long delaySeconds) {
        long defaultNewDelay = delaySeconds;
        long currentSeconds = System.currentTimeMillis() / 1000;
        long newDelaySeconds;
        if ((lastRunSeconds > 0) && (currentSeconds > lastRunSeconds)) {
            // DeltaToLastSeconds
            long deltaToLastSeconds = currentSeconds - lastRunSeconds;

            newDelaySeconds = defaultNewDelay - deltaToLastSeconds;
        } else {
            newDelaySeconds = defaultNewDelay;
        }

        if (newDelaySeconds < LOWEST_SCHEDULED_DELAY_SECS) {
            newDelaySeconds = LOWEST_SCHEDULED_DELAY_SECS;
        }
        return newDelaySeconds;
    }

    /**
     * One-shot: the first CONNECTIVITY_CHANGE broadcast whose networkInfo extra is connected
     * queues a NetworkChangeRunnable and unregisters the manager's receiver.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() { }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                SymLog.e(TAG, "null action");
                return;
            }
            SymLog.d(TAG, "received " + action);

            if (!action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
            if (null == networkInfo) {
                SymLog.e(TAG, "networkInfo is null");
                return;
            }
            if (!networkInfo.isConnected()) {
                SymLog.d(TAG, "network not connected");
                return;
            }
            // The work goes to the executor thread instead of the broadcast thread.
            executor.schedule(new NetworkChangeRunnable(), 0, TimeUnit.SECONDS);

            if (null != connectivityBroadcaseReciever) {
                appContext.unregisterReceiver(connectivityBroadcaseReciever);
                connectivityBroadcaseReciever = null;
            }
        }
    }

    public class NetworkChangeRunnable implements Runnable {
        @Override
        public final void run() {
            SymLog.d(TAG, "NetworkConnectivityChangeRunnable");
            // false means the delay is computed normally from the stored last sync time.
            LicenseManager.this.scheduleSilentSync(false);
        }
    }

    /**
     * Scheduled daily by scheduleLocalLicenseUpdate to age the license while the process keeps
     * running.
     */
    public class UpdateLocalLicenseRunnable implements Runnable {
        @Override
        public final void run() {
            SymLog.v(TAG, "UpdateLocalLicenseRunnable");
            LicenseManager.this.updateLocalLicense();
        }
    }

    public class SilentSyncRunnable implements Runnable {
        @Override
        public final void run() {
            SymLog.v(TAG, "SilentSyncRunnable");
            LicenseManager licenseManager = LicenseManager.this;
            // Runs on the executor thread, where sync would throw if initialization never
            // happened.
            if (licenseManager.isInitialized()) {
                licenseManager.sync();
            }
        }
    }

    public class ObserverNotifyRunnable implements Runnable {
        @Override
        public final void run() {
            SymLog.d(TAG, "CallObserverLicenseChangeRunnable");
            // Observers are reached on the main thread through a new Handler bound to the main
            // looper.
            final Handler handler = new Handler(appContext.getMainLooper());
            handler.post( new LicenseObserverNotifier(this) );
        }
    }

    /**
     * Cancels any pending silent sync first, so each call leaves at most one. A new one is
     * scheduled only if validity is enabled and the license is activated and not killed.
     */
    public final synchronized void scheduleSilentSync(boolean silentSyncInitialDelayOverride) {
        if (null != silentSyncScheduledFuture) {
            silentSyncScheduledFuture.cancel(true);
            // purge drops the cancelled task from the executor queue at once instead of leaving it
            // until its delay expires.
            executor.purge();
        }

        if (!licenseInfo.isLicenseValidityEnabled()) {
            SymLog.v(TAG, "no silent sync: license validity is disabled");
            return;
        }

        if (!licenseInfo.isActivated()) {
            SymLog.v(TAG, "no silent sync: license has not been activated");
            return;
        }

        if (licenseInfo.isKilled()) {
            SymLog.v(TAG, "no silent sync: license is killed. Re-activate.");
            return;
        }

        // Epoch seconds written by sync, or 0 if none was ever recorded.
        long lastSyncRunTime = preferences.getLong(LastSyncRunTimeKey, 0);
        SymLog.d(TAG, "lastSyncRunTime=" + lastSyncRunTime);

        long initialDelaySeconds;

        if (licenseInfo.getLicenseValidityRemainingDays() <= licenseInfo.getLicenseValidityEarlySyncDays()) {
            // With no record, 5 is used as an epoch time far in the past, so the clamp returns the
            // 5-second floor and the sync runs almost immediately.
            if (lastSyncRunTime <= 0) {
                lastSyncRunTime = LOWEST_SCHEDULED_DELAY_SECS;
            }
            initialDelaySeconds = clampDelaySeconds(lastSyncRunTime, SILENT_SYNC_FREQUENCY_SECONDS);
        } else {
            // delay until the early sync days begin
            initialDelaySeconds = clampDelaySeconds(0,  licenseInfo.getLicenseValidityRemainingDaysInSec() - (licenseInfo.getLicenseValidityEarlySyncDays() * 24 * 60 * 60));
        }
        // In the else case, for example, 20 remaining days (1,728,000 s) minus 7 early-sync days
        // (604,800 s) gives 1,123,200 s, so the first sync lands when the early window opens.
        SymLog.d(TAG, "silent sync initialDelay=" + initialDelaySeconds + " frequency=" + SILENT_SYNC_FREQUENCY_SECONDS);
        if (silentSyncInitialDelayOverride) {
            SymLog.v(TAG, "silentSyncInitialDelayOverride is set initialDelay=" + LOWEST_SCHEDULED_DELAY_SECS);
            // The override forces the 5-second floor whatever the computed delay.
            initialDelaySeconds = LOWEST_SCHEDULED_DELAY_SECS;
        }
        // Both paths give at least 5, so a sync is scheduled whenever the checks above pass; after
        // that it repeats 24 hours after each run ends.
        if (initialDelaySeconds > 0) {
            silentSyncScheduledFuture = executor.scheduleWithFixedDelay(new SilentSyncRunnable(), initialDelaySeconds, SILENT_SYNC_FREQUENCY_SECONDS, TimeUnit.SECONDS);
        }
    }

    /**
     * Replaces any existing daily update; the first run comes one day from now, then one day after
     * each completion.
     */
    public final synchronized void scheduleLocalLicenseUpdate() {
        if (null != updateLocalLicenseScheduleFuture) {
            updateLocalLicenseScheduleFuture.cancel(true);
            executor.purge();
        }

        long initialDelay = 24 * 60 * 60;// seconds
        long delay = 24 * 60 * 60;// seconds
        updateLocalLicenseScheduleFuture = executor.scheduleWithFixedDelay(new UpdateLocalLicenseRunnable(), initialDelay, delay, TimeUnit.SECONDS);
        SymLog.v(TAG, "update local license initialDelay=" + initialDelay + " frequency=" + delay);
    }

    /**
     * Not synchronized itself; its callers hold the monitor or run inside initialize. The endpoint
     * id is only set when a fingerprint is available.
     */
    public final void setCommonLicenseInfoProperties() {
        licenseInfo.setVendorId(licenseWrapInfo.getVendorId());
        licenseInfo.setProductId(licenseWrapInfo.getProductId());
        licenseInfo.setSkuX(licenseWrapInfo.getSkuX());
        licenseInfo.setSkuMedia(licenseWrapInfo.getSkuMedia());

        String fingerprint = LicenseUtil.getAndroidIdHash(appContext);
        if (fingerprint != null) {
            licenseInfo.setFingerprint(fingerprint);
            licenseInfo.setEndPointId(MachineIdentifier.getInstance().getMID());
        } else
            SymLog.d(TAG, "setCommonLicenseInfoProperties: Android fingerprint is null");
    }

    /**
     * Ages the license by the elapsed time and derives a new attribute state. Whatever branch
     * runs, it then posts a notifier, re-registers SPOC, reschedules the silent sync and writes
     * the file.
     */
    public final synchronized void updateLocalLicense() {
        long millis = System.currentTimeMillis();
        long secondsToDeduct = 0;
        // the time since the last write is only deducted on the first update
        if (firstUpdate) {
            firstUpdate = false;
            // For example, a last write two hours before process start deducts 7200 seconds here.
            if (licenseInfo.getLastWriteTime() > 0 && millis > licenseInfo.getLastWriteTime()) {
                secondsToDeduct = (millis - licenseInfo.getLastWriteTime()) / 1000;
                SymLog.v(TAG, "secondsToDeduct(lastWriteTime)=" + secondsToDeduct);
            }
        }

        // Adds uptime since the base; the base is reset at the end, so successive calls deduct
        // disjoint intervals.
        long uptimeDeltaMillis = SystemClock.elapsedRealtime() - uptimeBaseMillis;
        secondsToDeduct += (uptimeDeltaMillis / 1000);
        SymLog.v(TAG, "secondsToDeduct(uptime)=" + secondsToDeduct);
        SymLog.v(TAG, "secondsToDeduct(days)=" + secondsToDeduct / (24 * 60 * 60));

        SymLog.v(TAG, "attributes(before)=" + licenseInfo.getAttributes());

        boolean silentSyncInitialDelayOverride = false;
        // In post-activation grace only subscription time counts down; once
        // getSubscriptionRemainingDays reports zero or less, the license drops ACTIVE and the
        // grace mark and becomes EXPIRED.
        if (licenseInfo.isPostActivationGrace()) {
            licenseInfo.setSubscriptionRemainingDaysInSec(licenseInfo.getSubscriptionRemainingDaysInSec() - secondsToDeduct);
            if (licenseInfo.getSubscriptionRemainingDays() <= 0) {
                SymLog.v(TAG, "no more in post-activation grace");
                licenseInfo.getAttributes().remove(LicenseInfo.Attributes.ACTIVE);
                licenseInfo.getAttributes().remove(LicenseInfo.Attributes.POST_ACTIVATION_GRACE);
                licenseInfo.getAttributes().add(LicenseInfo.Attributes.EXPIRED);
            }
        } else {
            // An unactivated license still counts down subscription time, while validity stays
            // pinned at 0.
            if (!licenseInfo.isActivated()) {
                licenseInfo.setSubscriptionRemainingDaysInSec(licenseInfo.getSubscriptionRemainingDaysInSec() - secondsToDeduct);
                licenseInfo.setLicenseValidityRemainingDaysInSec(0);
            } else {
                // Killed is derived from the stored SAS status, not from the KILLED attribute.
                boolean killed = isKillStatus(licenseInfo.getSasStatus());

                boolean expired = false;
                // Expiry needs subscription validity enabled and a subscription that was already
                // at or below zero or crosses zero now; for example, 3600 s left and 7200 deducted
                // expires.
                if (!killed && licenseInfo.isSubscriptionValidityEnabled()) {
                    if ((licenseInfo.getSubscriptionRemainingDaysInSec() <= 0) ||
                            (licenseInfo.getSubscriptionRemainingDaysInSec() > 0 &&
                                    licenseInfo.getSubscriptionRemainingDaysInSec() - secondsToDeduct <= 0)) {
                        expired = true;
                    }
                }
                SymLog.v(TAG, "expired=" + expired + " killed=" + killed);

                if (killed || expired) {// move into expired state
                    SymLog.v(TAG, "expired");
                    // Only a crossing during this call (positive before, not after) moves the next
                    // silent sync up to 5 seconds; a subscription already at or below zero keeps
                    // the normal schedule.
                    if (licenseInfo.isSubscriptionValidityEnabled() && licenseInfo.getSubscriptionRemainingDaysInSec() > 0 && licenseInfo.getSubscriptionRemainingDaysInSec() - secondsToDeduct <= 0) {
                        silentSyncInitialDelayOverride = true;
                        SymLog.v(TAG, "no more subscription remaining days, enable silentSyncInitialDelayOverride");
                    }

                    licenseInfo.setSubscriptionRemainingDaysInSec(licenseInfo.getSubscriptionRemainingDaysInSec() - secondsToDeduct);
                    licenseInfo.setLicenseValidityRemainingDaysInSec(licenseInfo.getLicenseValidityRemainingDaysInSec() - secondsToDeduct);
                    long postActivationRemainingDaysInSec;
                    // Grace is granted only when the SUPPRESS_SUBEXPIRE_GRACE bit is clear,
                    // subscription validity is on, grace days are positive and isActive holds. Its
                    // length is the remaining subscription (now at or below zero) plus the grace
                    // days, e.g. −86,400 + 7 days = 518,400 s.
                    if (((licenseInfo.getSasFlags() & Response.SasFlags.SUPPRESS_SUBEXPIRE_GRACE.getValue()) == Response.SasFlags.SUPPRESS_SUBEXPIRE_GRACE.getValue()) ||
                            !licenseInfo.isSubscriptionValidityEnabled() ||
                            licenseInfo.getPostActivationGraceDays() <= 0 ||
                            !licenseInfo.isActive()) {
                        postActivationRemainingDaysInSec = 0;
                    } else {
                        postActivationRemainingDaysInSec = licenseInfo.getSubscriptionRemainingDaysInSec() + (licenseInfo.getPostActivationGraceDays() * 24 * 60 * 60);
                    }
                    SymLog.v(TAG, "postActivationRemainingDaysInSec=" + postActivationRemainingDaysInSec);
                    // A result at or below zero, e.g. overdue by more than the grace days, ends in
                    // KILLED or EXPIRED with ACTIVE removed.
                    if (postActivationRemainingDaysInSec > 0) {
                        // move into post-activation grace
                        SymLog.v(TAG, "going into post-activation grace");
                        licenseInfo.setSubscriptionRemainingDaysInSec(postActivationRemainingDaysInSec);
                        licenseInfo.setLicenseValidityRemainingDaysInSec(0);
                        licenseInfo.getAttributes().add(LicenseInfo.Attributes.POST_ACTIVATION_GRACE);
                    } else {
                        licenseInfo.getAttributes().remove(LicenseInfo.Attributes.ACTIVE);
                        licenseInfo.getAttributes().add(killed ? LicenseInfo.Attributes.KILLED : LicenseInfo.Attributes.EXPIRED);
                    }
                } else { // not killed or expired
                    // Validity crossing zero during this call moves the next silent sync up to 5
                    // seconds.
                    if (licenseInfo.getLicenseValidityRemainingDaysInSec() > 0 && licenseInfo.getLicenseValidityRemainingDaysInSec() - secondsToDeduct <= 0) {
                        silentSyncInitialDelayOverride = true;
                        SymLog.v(TAG, "no more validity remaining days, enable silentSyncInitialDelayOverride");
                    }
                    licenseInfo.setSubscriptionRemainingDaysInSec(licenseInfo.getSubscriptionRemainingDaysInSec() - secondsToDeduct);
                    licenseInfo.setLicenseValidityRemainingDaysInSec(licenseInfo.getLicenseValidityRemainingDaysInSec() - secondsToDeduct);
                    // ACTIVE is re-added and both validity marks are cleared, so the marks below
                    // are recomputed from scratch each time.
                    licenseInfo.getAttributes().add(LicenseInfo.Attributes.ACTIVE);
                    licenseInfo.getAttributes().remove(LicenseInfo.Attributes.VALIDITY_GRACE);
                    licenseInfo.getAttributes().remove(LicenseInfo.Attributes.VALIDITY_EXPIRED);

                    if (licenseInfo.isLicenseValidityEnabled()) {
                        long validityRemainingDays = licenseInfo.getLicenseValidityRemainingDays();
                        if (validityRemainingDays <= 0) {

                            // Negative remaining days count days past validity. With 3 grace days,
                            // −2 gives VALIDITY_GRACE and −3 or lower gives VALIDITY_EXPIRED,
                            // while 0 is still grace whenever grace days are positive.
                            if (validityRemainingDays * -1 < licenseInfo.getLicenseValidityGraceDays()) {
                                licenseInfo.getAttributes().add(LicenseInfo.Attributes.VALIDITY_GRACE);
                            } else {
                                licenseInfo.getAttributes().add(LicenseInfo.Attributes.VALIDITY_EXPIRED);
                            }
                        }

                    }
                }
            }
        }

        SymLog.v(TAG, "attributes(after)=" + licenseInfo.getAttributes());

        // Resetting both time bases after the deduction makes the next call count only new time.
        uptimeBaseMillis = SystemClock.elapsedRealtime();
        licenseInfo.setLastWriteTime(millis);

        executor.schedule(new ObserverNotifyRunnable(), 0, TimeUnit.SECONDS);
        registerSpoc();
        // Runs after the attributes change, so a killed or unactivated license has its pending
        // silent sync cancelled.
        scheduleSilentSync(silentSyncInitialDelayOverride);

        debugPrintSchedules();

        // A failed write is only logged; the in-memory license stays updated and is written again
        // on the next update.
        if (!writeLicense()) {
            SymLog.w(TAG, "error saving license");
        }

        licenseInfo.debugLog("updateLocalLicense");
    }

    /**
     * Overwrites the file with plain JSON in the platform default charset. It returns false when
     * opening or writing throws, while a failing close is only logged.
     */
    public final synchronized boolean writeLicense() {
        String licenseInfoString = LicenseInfo.toJson(licenseInfo);
        SymLog.v(TAG, "licenseInfo="+licenseInfoString);

        boolean success = true;

        FileOutputStream fos = null;
        try {
            File file = new File(appContext.getFilesDir(), LicenseDataFilename);
            fos = new FileOutputStream(file);
            fos.write(licenseInfoString.getBytes());
            SymLog.v(TAG, "wrote primary license successfully: " + file.getAbsolutePath());
        } catch (IOException exception) {
            SymLog.e(TAG, "Exception writeLicense primary: " + exception.getMessage());
            success = false;
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException exception) {
                SymLog.e(TAG, "writeLicense: " + exception.getMessage());
            }
        }
        return success;
    }

    /**
     * Remove an observer for license changes.
     *
     * @return {@code true} if the observer was removed; {@code false} otherwise.
     * @throws IllegalArgumentException if the observer is null.
     */
    public boolean removeObserver(LicenseObserver licenseObserver) {
        if (null == licenseObserver) {
            throw new IllegalArgumentException();
        }

        boolean wasRemoved;
        synchronized(observers) {
            // if this observer was registered, remove it
            wasRemoved = observers.remove(licenseObserver);
            SymLog.d(TAG, "observers:" + observers.size());
        }

        return wasRemoved;
    }

    /**
     * Obtain the renewal status of the product.
     *
     * @return Response object corresponding to the renewal status
     * @throws RuntimeException if the instance has not been initialized.
     */
    public Response renewalStatus() {

        Response response = null;

        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        synchronized (this) {
            if (!waitForCurrentNonRenewalProtocol()) {
                response = new Response();
                response.setReturnCode(2);
                return response;
            }

            // Wait succeeded, so the queue slot must be released before this early return with
            // code 6.
            if (!isLicenseUsable()) {
                releaseProtocol();
                response = new Response();
                response.setReturnCode(6);
                return response;
            }

            // Create appropriate protocol and execute it to get the renewal status
            currentProtocol = new RenewalStatusProtocol(appContext, licenseInfo.getEndPointId());
        }
        // Execute the appropriate protocol.
        SymLog.d(TAG, "running renewal Status protocol");

        // Built with the stored endpoint id rather than a fresh machine id, and executed outside
        // the monitor.
        response = currentProtocol.execute();

        synchronized(this) {
           // unlike the other methods in here, this one we have to check
            if (!isLicenseUsable()) {
                // The monitor was free during execute, so resetLocalLicense could have run in the
                // meantime; no status is applied then.
                response.setReturnCode(6);
            } else {

                int sasStatus = response.getStatus();

                SymLog.d(TAG, "renewalStatus returnCode=" + response.getReturnCode() + " sasStatus=" + sasStatus);

                if (response.getReturnCode() == 0) {
                    // Renewal status accepts 0 or 0x300 and applies it like a sync, while sync and
                    // activation accept 0 or 1.
                    if ((0x0 == sasStatus) || (0x300 == sasStatus)) {
                        applySyncResponse(response);
                    } else if (isKillStatus(sasStatus)) {
                        killLocalLicense(response);
                    } else {
                        // other application of generic errors
                        response.setReturnCode(9);
                    }
                }
            }

        }

        releaseProtocol();

        return response;
    }

    /**
     * Resets the local license to a new, unactivated state.
     *
     * @throws RuntimeException if the instance has not been initialized.
     */
    public synchronized void resetLocalLicense() {
        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }
        SymLog.d(TAG, "resetLocalLicense");

        // The blank license is persisted by updateLocalLicense, so a restart loads it.
        // scheduleSilentSync first cancels any pending sync and schedules a new one only if the
        // blank license passes its checks.
        licenseInfo = new LicenseInfo();
        setCommonLicenseInfoProperties();
        updateLocalLicense();
        scheduleLocalLicenseUpdate();
    }

    public Response sync() {
        Response response = null;

        if (!isInitialized()) {
            throw new RuntimeException("not initialized");
        }

        synchronized (this) {
            if (!waitForCurrentNonRenewalProtocol()) {
                response = new Response();
                response.setReturnCode(2);
                return response;
            }

            if (!licenseInfo.isActivated()) {
                releaseProtocol();
                response = new Response();
                response.setReturnCode(6);
                return response;
            }

            // Uses the stored endpoint id and product serial, unlike activateByPSN, which passes a
            // caller-supplied serial.
            currentProtocol = new SubscriptionSyncProtocol(appContext, licenseInfo.getEndPointId(), licenseInfo.getProductSerial());
        }

        // Execute the appropriate protocol.
        SymLog.d(TAG, "running sync protocol");
        response = currentProtocol.execute();

        // On return code 4 with the device online, the next attempt waits for a connectivity
        // broadcast and no run time is recorded. Offline, or roaming on a non-WiFi network,
        // records now as the last run, as every other outcome does.
        if (4 == response.getReturnCode()) {

            ConnectivityManager connManager= (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            Boolean networkConnected;

            if (null == networkInfo) {
                networkConnected = false;
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkConnected = networkInfo.isConnected();
                } else {
                    TelephonyManager tManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // Non-WiFi networks count as disconnected while roaming.
                    if (null != tManager && tManager.isNetworkRoaming()) {
                        networkConnected = false;
                    } else {
                        networkConnected = networkInfo.isConnected();
                    }
                }
            }

            if (networkConnected) {
                // wait for a connectivity change before scheduling the next silent sync
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    // Unregistering the previous receiver first keeps at most one registered.
                    if (null != connectivityBroadcaseReciever) {
                        appContext.unregisterReceiver(connectivityBroadcaseReciever);
                        connectivityBroadcaseReciever = null;
                    }

                    connectivityBroadcaseReciever = new ConnectivityReceiver();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    appContext.registerReceiver(connectivityBroadcaseReciever, intentFilter);
                } catch (IllegalArgumentException e) {
                    SymLog.e(TAG, "Not able to register Receiver" + e.getMessage());
                }
            } else{
                SharedPreferences.Editor editor = preferences.edit();
                // Epoch seconds, the unit clampDelaySeconds expects when scheduleSilentSync reads
                // it back; apply writes asynchronously.
                editor.putLong(LastSyncRunTimeKey, System.currentTimeMillis() / 1000);
                editor.apply();
            }
        } else {
            // Changes to write last sync run time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(LastSyncRunTimeKey, System.currentTimeMillis() / 1000);
            editor.apply();

        }

        synchronized(this) {
            // Checked again because resetLocalLicense may have run while execute held no lock.
            if (!licenseInfo.isActivated()) { // license is not activated during sync
                response.setReturnCode(6);
            } else {

                int sasStatus = response.getStatus();

                SymLog.d(TAG, "sync returnCode=" + response.getReturnCode() + " sasStatus=" + sasStatus);

                if (0 == response.getReturnCode()) {
                    if ((0x0 == sasStatus) || (0x1 == sasStatus)) {
                        applySyncResponse(response);
                    } else if (isKillStatus(sasStatus)) {
                        killLocalLicense(response);
                    } else {
                        // not one of the 'kill' statuses and not ok, replace generic error code with specific reason
                        response.setReturnCode(9);
                    }
                }
            }
        }

        // Released after the response is applied, so the next queued protocol sees the updated
        // license.
        releaseProtocol();
        return response;
    }

    /**
     * Queues the calling thread and waits until it is first in line.
     *
     * @return {@code false} if the wait was interrupted.
     */
    public final synchronized boolean waitForCurrentNonRenewalProtocol() {
        long threadId = Thread.currentThread().getId();
        protocolQueue.add(Long.valueOf(threadId));
        // Ids compare as long values, so equal ids in distinct Long objects still match.
        while (threadId != protocolQueue.get(0).longValue()) {
            try {
                // wait releases this monitor, letting other threads enqueue and releaseProtocol
                // run, and each notifyAll makes this loop recheck the head.
                wait();
            } catch (InterruptedException e) {
                SymLog.e(TAG, "waitForCurrentProtocol: " + e.getMessage());
                protocolQueue.remove(Long.valueOf(threadId));
                return false;
            }
        }
        return true;
    }
}
