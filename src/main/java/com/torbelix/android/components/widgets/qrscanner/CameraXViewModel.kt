/*
 * Exposes the CameraX process camera provider as LiveData, created on the first call to
 * getProcessCameraProvider and returned again on every later call. That first call requests the
 * provider's future; once the future completes, a listener on the main executor sets the value, so
 * observers receive the provider asynchronously.
 */
package com.torbelix.android.components.widgets.qrscanner

import com.torbelix.android.utils.Logger.trace
import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import com.torbelix.android.utils.Logger.trace
import java.util.concurrent.ExecutionException

@StabilityInferred(parameters = 0)
class CameraXViewModel(application: Application) : AndroidViewModel(application) {
    private var processCameraProvider: MutableLiveData<ProcessCameraProvider>? = null

    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider> {
        if (processCameraProvider == null) {
            processCameraProvider = MutableLiveData()
            val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
                ProcessCameraProvider.getInstance(getApplication())
            cameraProviderFuture.addListener(
                Runnable { publishCameraProvider(processCameraProvider!!, cameraProviderFuture) },
                ContextCompat.getMainExecutor(getApplication())
            )
        }
        return processCameraProvider!!
    }

    companion object {
        private fun publishCameraProvider(
            data: MutableLiveData<ProcessCameraProvider>,
            providerFuture: ListenableFuture<ProcessCameraProvider>
        ) {
            try {
                // get() returns at once because the listener runs only after the future has
                // completed; if the future failed, only a trace is logged and the LiveData never
                // gets a value.
                data.value = providerFuture.get()
            } catch (e: ExecutionException) {
                trace { "failed binding camera processor " }
            } catch (e: InterruptedException) {
                trace { e.toString() }
            }
        }
    }
}
