/*
 * Gives app code one entry point to optional developer tools. The base class answers every call
 * with a no-op, zero or null. The nested reflective subclass looks up recorder and repo-peeker
 * classes by name at runtime and forwards calls to them. Log and crash calls all reach one shared
 * recorder object, which is split into a crash recorder field and a log recorder field chosen by
 * class name. Most reflective calls swallow their own failures and fall back to the base defaults;
 * setupRepoDebug has no such catch.
 */
package com.torbelix.android.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals

/**
 * Wrapper for developer-specific functionality
 *
 * This can be used from app code independently of app variant, as it wraps
 * reflection calls that are resolved at runtime to developer features.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class DeveloperUtils {

    /** Initializes the recorders. */
    open fun initRecorders(context: Context) {}

    /** Registers the query receiver. */
    open fun registerQueryReceiver(context: Context): BroadcastReceiver? = null

    /** Show/Hide inspector button. */
    open fun setupRepoDebug(activity: Activity) {}

    /** Get cumulative size of existing crash logs. */
    open val crashFilesSize get() = 0L

    /** Get cumulative size of existing log files. */
    open val logFilesSize get() = 0L

    /** Shares crash logs. */
    open fun shareCrashes(context: Context) {}

    /** Shares main log file. */
    open fun shareLogs(context: Context) {}

    /** Toggle log recording. */
    open fun toggleLogRecording(enable: Boolean) {}

    /** Loads an asset file and returns its content as a String. */
    open fun loadAsset(context: Context, name: String): String? = null

    //==============================================================================================
    // CompanionObject
    //==============================================================================================

    companion object {

        /** Whether the apk is treated as signed. */
        @JvmField
        val apkSigned: Boolean = true

        /**
         * Returns the developer utilities instance
         */
        fun getInstance(): DeveloperUtils {
            isApkSigned()
            // Builds a new base instance, so callers get the no-op defaults rather than the
            // reflective subclass.
            return DeveloperUtils()
        }

        /**
         * @return `true` if the apk is treated as signed
         */
        fun isApkSigned(): Boolean = apkSigned
    }

    /** The build's developer-tools state, which the peek button reads; 0: no developer tools. */
    object BuildConfigDeveloperUtils {
        @JvmField
        val state: Int = 0
    }

    //==============================================================================================
    // Reflective Implementation
    //==============================================================================================

    class ReflectiveDeveloperUtils : DeveloperUtils() {

        /**
         * Calls init(Context) on the recorder object, then applies the stored log-recording
         * preference. If loading the class or init throws, the catch skips the preference step
         * too, so recording is only toggled after init has returned.
         */
        override fun initRecorders(context: Context) {
            try {
                val cls = Class.forName("com.torbelix.android.dev.log.Recorder")

                @Suppress("LocalVariableName")
                val RECORDER = getRecorderInstance()

                cls.getMethod("init", Context::class.java).invoke(RECORDER, context)

                // Set initially according to preference
                DataManager.of(1, context).run {
                    // DEV_RECORD_LOGS_DEFAULT applies when the key is unset; true starts the log
                    // recorder and false stops it.
                    toggleLogRecording(getBoolean(PrefLiterals.DEV_RECORD_LOGS, PrefLiterals.DEV_RECORD_LOGS_DEFAULT))
                }
            } catch (e: Exception) {
                // Developer features are optional, failures are ignored
            }
        }

        /**
         * Any exception from AssetFetcher turns into the base result, null.
         */
        override fun loadAsset(context: Context, name: String): String? = try {
            AssetFetcher.loadAsset(context, name)
        } catch (e: Exception) {
            super.loadAsset(context, name)
        }

        /**
         * Reads the static INSTANCE field, the usual Kotlin object singleton, calls
         * register(Context) on it and casts the result. A missing class, a failing call, or a
         * result that is null or not a BroadcastReceiver all end in null.
         */
        override fun registerQueryReceiver(context: Context): BroadcastReceiver? = try {
            val cls = Class.forName("com.torbelix.android.dev.repo.RepoPeeker")
            cls.getDeclaredField("INSTANCE")
                    .let { cls.getMethod("register", Context::class.java).invoke(it.get(null), context) }
                    .let { it as BroadcastReceiver }
        } catch (e: Exception) {
            null
        }

        /**
         * Unlike the other overrides this has no catch, so a failing preference read or inflation
         * reaches the caller. With the preference off it removes the view found by db_debug_fab,
         * returning early if there is none or it has no parent. With the preference on it inflates
         * a new button on each call.
         */
        override fun setupRepoDebug(activity: Activity) {
            DataManager.of(1, activity).run {
                if (!getBoolean(PrefLiterals.DEV_SHOW_REPOPEEKER, PrefLiterals.DEV_SHOW_REPOPEEKER_DEFAULT)) {
                    // Remove inspector button if present
                    activity.findViewById<View>(com.torbelix.android.logic.R.id.db_debug_fab)?.run {
                        (parent as? ViewGroup)?.removeView(this) ?: return
                    } ?: return
                } else {
                    // Create inspector button and set its click listener
                    (activity.layoutInflater
                            .inflate(com.torbelix.android.logic.R.layout.moving_fab,
                                    activity.findViewById(com.torbelix.android.logic.R.id.main_nav_host_fragment), false)
                            as? FloatingActionButton?)?.apply {
                        // The fixed id lets a later call with the preference off find and remove
                        // this button. Inflation passes the nav host only for layout params
                        // (attachToRoot false), and a view that is not a FloatingActionButton ends
                        // the method.
                        id = com.torbelix.android.logic.R.id.db_debug_fab
                        setImageResource(R.drawable.ic_logo_mini_placeholder)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        elevation = activity.resources.getDimensionPixelSize(R.dimen.elevation_high).toFloat()
                        activity.addContentView(this,
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }?.run {
                        setOnClickListener(AppPeekClickListener())
                    } ?: return
                }
            }
        }

        override val crashFilesSize: Long get() = getFilesSize("com.torbelix.android.dev.log.CrashRecorder")

        override val logFilesSize: Long get() = getFilesSize("com.torbelix.android.dev.log.LogRecorder")

        override fun shareCrashes(context: Context) {
            shareRecorder(context, "com.torbelix.android.dev.log.CrashRecorder")
        }

        override fun shareLogs(context: Context) {
            shareRecorder(context, "com.torbelix.android.dev.log.LogRecorder")
        }

        /**
         * getRecorderField resolves to the logRecorder field here. The method is looked up by
         * name, start for true and stop for false, and any failure is dropped.
         */
        override fun toggleLogRecording(enable: Boolean) {
            try {
                Class.forName("com.torbelix.android.dev.log.LogRecorder")
                        .getDeclaredMethod(if (enable) "start" else "stop")
                        .invoke(getRecorderField(getRecorderInstance(), "com.torbelix.android.dev.log.LogRecorder"))
            } catch (e: Exception) {
                // Developer features are optional, failures are ignored
            }
        }

        //==============================================================================================
        // CompanionObject
        //==============================================================================================

        companion object {
            const val defaultLevel = 0

            /**
             * Calls getLogFilesSize on the recorder field chosen by className and casts the result
             * to Long. It catches Throwable, so Errors as well as Exceptions give 0L.
             */
            private fun getFilesSize(className: String) = try {
                Class.forName(className).getMethod("getLogFilesSize")
                        .run {
                            isAccessible = true
                            this
                        }
                        .invoke(getRecorderField(getRecorderInstance(), className)) as Long
            } catch (e: Throwable) {
                0L
            }

            /**
             * Crash and log sharing both call a method named shareLogs(Context), looked up on the
             * given class and invoked on its recorder field.
             */
            private fun shareRecorder(context: Context, name: String) = try {
                getRecorderField(getRecorderInstance(), name)
                        .run {
                            Class.forName(name)
                                    .getMethod("shareLogs", Context::class.java)
                                    .invoke(this, context)
                        }
            } catch (e: Exception) {
                // Developer features are optional, failures are ignored
            }

            /**
             * Only the exact CrashRecorder name selects crashRecorder; every other name selects
             * logRecorder. The !! throws when the field holds null, and each caller catches that.
             */
            private fun getRecorderField(recorder: Any, clsName: String) = Class.forName("com.torbelix.android.dev.log.Recorder")
                    .getField(if (clsName == "com.torbelix.android.dev.log.CrashRecorder") "crashRecorder" else "logRecorder")
                    .run {
                        isAccessible = true
                        this
                    }
                    .get(recorder)!!

            /**
             * objectInstance is null unless Recorder is a Kotlin object declaration, so the !!
             * then throws and each caller falls back to its default.
             */
            private fun getRecorderInstance() = Class.forName("com.torbelix.android.dev.log.Recorder").kotlin.objectInstance!!
        }
    }
}
