/*
 * One object implements many single-method callback interfaces, and the int type fixed at
 * construction picks the branch that several of them take. An instance is therefore meaningful
 * only for the interface and type it was built for. The codes tested are 0, 2, 4, 5, 6, 7, 10, 11,
 * 14 and 15, and any other value falls to each method's default branch. The continuation, activity
 * result and primitive-function methods ignore type altogether.
 */
package com.google.firebase

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultCallback
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.logic.HostResolverDelegate
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.request.RemoteRequestManagerImpl
import gotenta.DebugListener
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream
import org.apache.commons.io.output.AbstractByteArrayOutputStream
import org.apache.commons.io.output.NullOutputStream
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.function.FailableDoubleFunction
import org.apache.commons.lang3.function.FailableDoubleToIntFunction
import org.apache.commons.lang3.function.FailableDoubleToLongFunction
import org.apache.commons.lang3.function.FailableIntFunction
import org.apache.commons.lang3.function.FailableIntToDoubleFunction
import org.apache.commons.lang3.function.FailableIntToLongFunction
import org.apache.commons.lang3.function.FailableLongFunction
import org.apache.commons.lang3.function.FailableLongToDoubleFunction
import org.apache.commons.lang3.function.FailableLongToIntFunction
import org.apache.commons.lang3.function.ToBooleanBiFunction

/** Shared implementation of several small callbacks; [type] selects what a method does. */
class FirebaseFunctionAdapter(
    val type: Int
) : LibraryVersionComponent.VersionExtractor<Context>,
    Transformer<Any?, Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Void>,
    ActivityResultCallback<Boolean>,
    DebugListener, RC.ConfigTracker, IOFunction<Any?, Any?>,
    AbstractByteArrayOutputStream.InputStreamConstructor<InputStream>,
    Functions.FailableConsumer<Any?, Throwable>,
    ToBooleanBiFunction<Any?, Any?>,
    FailableDoubleFunction<Any?, Throwable>, FailableDoubleToIntFunction<Throwable>,
    FailableDoubleToLongFunction<Throwable>, FailableIntFunction<Any?, Throwable>,
    FailableIntToDoubleFunction<Throwable>, FailableIntToLongFunction<Throwable>,
    FailableLongFunction<Any?, Throwable>, FailableLongToDoubleFunction<Throwable>,
    FailableLongToIntFunction<Throwable> {
    /**
     * Type 0 selects one registrar helper, and every other type, not just 1, selects the other.
     */
    override fun extract(context: Context): String {
        return when(type){
            0 -> {
                FirebaseCommonRegistrar.d(context)
            }
            else -> {
                FirebaseCommonRegistrar.a(context)
            }
        }
    }

    /**
     * Type 6 treats the result as a config container, while 7 and all other types treat it as a
     * fetch response. The casts are nullable, so a null result passes them, but a result of the
     * wrong class throws ClassCastException.
     */
    override fun then(result: Any?): Task<Void> {
        return when(type){
            6 -> { FirebaseRemoteConfig.e(result as ConfigContainer?) }
            7 -> {  FirebaseRemoteConfig.a(result as ConfigFetchHandler.FetchResponse?) }
            else -> { FirebaseRemoteConfig.c(result as ConfigFetchHandler.FetchResponse?) }
        }
    }

    /**
     * This method serves both the Transformer and IOFunction interfaces. Types 4 and 5 turn their
     * protobuf message into bytes, and 14 returns the input unchanged. Any other unlisted type
     * ignores the input and returns the shared null output stream.
     */
    override fun apply(input: Any?): Any? {
        return when(type){
            2 -> {
                DataTransportCrashlyticsReportSender.a(
                    input as CrashlyticsReport
                )
            }
            4 -> {
                (input as MessagingClientEventExtension).toByteArray()
            }
            5 -> {
                (input as PerfMetric).toByteArray()
            }
            14 -> {
                input
            }
            else -> NullOutputStream.NULL_OUTPUT_STREAM
        }
    }

    /**
     * This method ignores type and always hands the task to FcmBroadcastProcessor.b.
     */
    override fun then(task: Task<Any?>): Any? {
        return FcmBroadcastProcessor.b(task)
    }

    /**
     * The result is forwarded as a nullable Boolean, so the receiver must accept null.
     */
    override fun onActivityResult(result: Boolean?) {
        MainActivity.onNotificationPermissionResult(result)
    }

    /**
     * Type 10 logs through the host resolver delegate, and every other type logs through the
     * request manager.
     */
    override fun debugStr(message: String) {
        when (type){
            10 -> HostResolverDelegate.logDnsDebug(message)
            else -> RemoteRequestManagerImpl.logDnsDebug(message)
        }
    }

    /**
     * The Failable primitive-function methods from here on ignore their argument and return null
     * or zero, whatever type is.
     */
    override fun apply(t: Int): Any? {
        return null
    }

    override fun applyAsDouble(t: Int): Double {
        return 0.0
    }

    override fun applyAsDouble(t: Long): Double {
        return 0.0
    }

    override fun apply(t: Long): Any? {
        return null
    }

    override fun apply(t: Double): Any? {
        return null
    }

    override fun applyAsInt(t: Long): Int {
        return 0
    }

    override fun applyAsLong(t: Int): Long {
        return 0
    }

    override fun applyAsLong(t: Double): Long {
        return 0
    }

    override fun applyAsInt(t: Double): Int {
        return 0
    }

    /**
     * Functions.rethrow always throws, so this method never returns normally. A non-Throwable
     * argument fails the cast with ClassCastException, and null fails it with
     * NullPointerException.
     */
    override fun accept(t: Any?) {
        Functions.rethrow(t as Throwable)
    }
    override fun applyAsBoolean(t: Any?, u: Any?): Boolean {
        // StringUtils.contains returns false if either side is null. For example, ("abc", "b")
        // gives true, and (null, "b") gives false.
        return StringUtils.contains((t as CharSequence?), (u as CharSequence?))
    }
    /**
     * Type 11 routes to the promo card tracker, and any other type routes to RC's own tracker.
     */
    override fun trackConfig(prefs: SharedPreferences, key: String, value: String?) {
        when (type){
            11 -> PromoCardDeck.trackCards(prefs, key, value)
            else -> RC.trackConfig(prefs, key, value)
        }
    }

    /**
     * Both branches read length bytes starting at offset. Type 15 uses the JDK stream, whose read
     * methods are synchronized. Other types use the Commons IO variant, which skips that locking.
     */
    override fun construct(input: ByteArray?, offset: Int, length: Int): InputStream {
        when (type){
            15 -> {
                return ByteArrayInputStream(input, offset, length)
            }
            else ->{
                return UnsynchronizedByteArrayInputStream(input, offset, length)
            }
        }
    }

}
