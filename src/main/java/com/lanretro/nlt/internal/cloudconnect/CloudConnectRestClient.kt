/*
 * Sends cloud connect requests for a CCActionParams action and turns the reply, or a Volley error,
 * into a CCRestResult. sendRequest builds the field map in buildRequest, picks the v1 request
 * builder for RefreshProductInstance and the standard one otherwise, then waits for the queued
 * request inside a cancellable coroutine. Errors are mapped by toRestResponse or toRestResponseV1
 * into the same response shapes a success produces, so both paths end in processResponse, which
 * runs the returned jobs in order through executeJob. The country field is written by buildRequest
 * and read afterwards to build the server URL, so buildRequest must run first. close cancels the
 * requests that carry the shared tag and stops the queue.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.Context
import android.os.Build
import androidx.collection.ArrayMap
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.pritario.regionlocator.RegionLocator
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import com.lanretro.nlt.internal.Provider
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import com.lanretro.symlog.SymLog
import dagger.Lazy
import java.io.Closeable
import java.nio.charset.Charset
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class CloudConnectRestClient
@Inject
constructor(
  val context: Context
) : Closeable {

  // This and the other lateinit fields are filled by the inject call in init, so none of them may
  // be read before construction finishes.
  @Inject
  lateinit var requestQueue: RequestQueue

  @Inject
  lateinit var regionLocator: RegionLocator

  @Inject
  lateinit var maltClient: Lazy<MaltClient>

  @Inject
  lateinit var productCoreModel: Lazy<ProductCoreModel>

  @Inject
  lateinit var license: Lazy<License>

  @Inject
  lateinit var handlerFactories: Set<@JvmSuppressWildcards NortonLicensing.HandlerFactory>

  // Holds the country from the last buildRequest; sendRequest appends it plus "/" to the v1 server
  // URL, so it is empty until a request has been built.
  private var country: String = ""

  companion object {
    /**
     * Tag set on every request sendRequest builds; close passes it to cancelAll, so only these
     * requests are cancelled.
     */
    const val CC_SILENT_FLOW_REQUEST = "CC_SILENT_FLOW_REQUEST"
    const val ERROR_PROCESS_JOB = "CC_SILENT_PROCESS_JOB_ERROR"

    const val JOB_NAME_ACTIVATE_LICENSE = "ACTIVATION"
    const val JOB_NAME_APPLY_PRODUCT = "APPLYPRODUCTINSTANCE"
    const val JOB_NAME_CLEAN_UP = "CLEANUP"

    const val JOB_NAME_INITIATE_LOUD_FLOW = "LAUNCHCCTLOUD"
  }

  // Runs during construction, so every injected field is ready once the constructor returns.
  init {
    Provider.get().getCloudConnectComponent(context.applicationContext)
      .inject(this)
  }

  // resultCode values set in this class are 0 for success, 6 for server or parse errors, 7 for a
  // failed required job, 8 for a failed loud-flow job and 9 for network errors; launchBrowser and
  // launchAction are only set on the code 8 path.
  internal data class CCRestResult(
    val success: Boolean,
    val resultCode: Int,
    val failReason: String = "",
    val launchBrowser: Boolean = false,
    val launchAction: String = ""
  )

  // Chooses the class that a successful response payload is cast to, matching the request builder
  // chosen in sendRequest for the same params.
  private fun getCloudConnectRestResponseType(params: CCActionParams): Class<*> =
      if (params is CCActionParams.RefreshProductInstance) CloudConnectRestResponseV1::class.java
      else CloudConnectRestResponse::class.java

  // Maps a Volley error to the standard response shape so processResponse can treat failures and
  // successes alike.
  private fun toRestResponse(error: VolleyError): CloudConnectRestResponse {
    return when (error) {
      is TimeoutError, is NoConnectionError, is NetworkError ->
        CloudConnectRestResponse(status = 9, failReason = "NO_NETWORK: " + (error.message ?: ""), retry = false)

      is ServerError, is AuthFailureError ->
        CloudConnectRestResponse(
            status = 6,
            failReason = "SERVER_ERROR: HTTP " + (error.networkResponse?.statusCode ?: -1),
            retry = false
        )

      else -> {
        // the error body may carry a cloud connect error; a missing response is ignored here
        var restError: CloudConnectRestError? = null
        try {
          val networkResponse = error.networkResponse
          val body = networkResponse.data?.let {
            String(it, Charset.forName(HttpHeaderParser.parseCharset(networkResponse.headers)))
          }
          if (body != null) {
            restError = Gson().fromJson(body, CloudConnectRestError::class.java)
          }
        } catch (e: Exception) {
        }

        // A parse error keeps retry false and, when the body was readable, puts the server's data
        // and status into the reason.
        if (error is ParseError) {
          val reason = if (restError != null) "SERVER_ERROR: ${restError.data}, status: ${restError.status}"
              else "SERVER_ERROR: "
          CloudConnectRestResponse(status = 6, failReason = reason, retry = false)
        } else if (restError != null && (restError.status == -1021 || restError.status == -1026)) {
          SymLog.d("nlt", "Convert status ${restError.status} to JOB_NAME_INITIATE_LOUD_FLOW JOb")
          CloudConnectRestResponse(
              data = listOf(CloudConnectRestJob(JOB_NAME_INITIATE_LOUD_FLOW)),
              status = 0,
              failReason = ERROR_PROCESS_JOB
          )
        } else {
          val statusCode = error.networkResponse?.statusCode ?: -1
          // Only 4xx codes disable retry: a 404 gives retry false, while a 503 or a missing
          // response (-1) gives retry true.
          val retry = statusCode < 400 || statusCode >= 500
          val guid = restError?.guid ?: ""
          // Falls back to the error class and code, e.g. "VolleyError(404)", when no cloud connect
          // error body was parsed.
          val reason = restError?.data ?: "${error.javaClass.simpleName}($statusCode)"
          CloudConnectRestResponse(status = 6, failReason = reason, retry = retry, guid = guid)
        }
      }
    }
  }

  // Same mapping as toRestResponse but for the v1 shape, which carries its job list in body rather
  // than data.
  private fun toRestResponseV1(error: VolleyError): CloudConnectRestResponseV1 {
    return when (error) {
      is TimeoutError, is NoConnectionError, is NetworkError ->
        CloudConnectRestResponseV1(status = 9, failReason = "NO_NETWORK: " + (error.message ?: ""), retry = false)

      is ServerError, is AuthFailureError ->
        CloudConnectRestResponseV1(
            status = 6,
            failReason = "SERVER_ERROR: HTTP " + (error.networkResponse?.statusCode ?: -1),
            retry = false
        )

      else -> {
        // the error body may carry a cloud connect error; a missing response is ignored here
        var restError: CloudConnectRestError? = null
        try {
          val networkResponse = error.networkResponse
          val body = networkResponse.data?.let {
            String(it, Charset.forName(HttpHeaderParser.parseCharset(networkResponse.headers)))
          }
          if (body != null) {
            restError = Gson().fromJson(body, CloudConnectRestError::class.java)
          }
        } catch (e: Exception) {
        }

        if (error is ParseError) {
          val reason = if (restError != null) "SERVER_ERROR: ${restError.data}, status: ${restError.status}"
              else "SERVER_ERROR: "
          CloudConnectRestResponseV1(status = 6, failReason = reason, retry = false)
        } else if (restError != null && (restError.status == -1021 || restError.status == -1026)) {
          SymLog.d("nlt", "Convert status ${restError.status} to JOB_NAME_INITIATE_LOUD_FLOW JOb")
          CloudConnectRestResponseV1(
              body = listOf(CloudConnectRestJob(JOB_NAME_INITIATE_LOUD_FLOW)),
              status = 0,
              failReason = ERROR_PROCESS_JOB
          )
        } else {
          val statusCode = error.networkResponse?.statusCode ?: -1
          // Same retry rule as the standard mapping: only 400 to 499 turns retry off.
          val retry = statusCode < 400 || statusCode >= 500
          val guid = restError?.guid ?: ""
          val reason = restError?.data ?: "${error.javaClass.simpleName}($statusCode)"
          CloudConnectRestResponseV1(status = 6, failReason = reason, retry = retry, guid = guid)
        }
      }
    }
  }

  // Keys are put in layers: handler metadata first, then locale fields, then action fields, so a
  // later layer overwrites an earlier value under the same key.
  private suspend fun buildRequest(params: CCActionParams): CloudConnectRestRequest {
    val requestFields = ArrayMap<String, String?>()
    var requestData: Map<String, Any?>

    // The appsflyerId entry is dropped from the handler data before it is merged into the request.
    val metadata = handlerFactories.getHandlers().getMineData(params.action)
    val filteredMap = metadata
        .filterNot { it.key == "appsflyerId" }

    requestFields.putAll(filteredMap)

    country = regionLocator.getCountry()
    val systemLocale = context.resources.configuration.locales[0]
    // Uses the locale's own country when it has one; a locale such as "en" with no country falls
    // back to the region locator's country.
    val osLocale = systemLocale.country.takeUnless { it.isNullOrEmpty() } ?: country
    requestFields.putAll(
        mapOf(
            "OSLanguage" to systemLocale.language,
            "Language" to systemLocale.language,
            "OSLocale" to osLocale,
            "Country" to country,
            "MachineName" to Build.MANUFACTURER + "_" + Build.MODEL
        )
    )

    // Each group is lazy, so only the group read by the matching branch below is built; SIM serial
    // fields, for example, are computed only for "activate".
    val simSerialNumber by lazy { buildSimSerialNumberFields(this) }
    val upgradeProperties by lazy { buildUpgradeFields(this) }
    val activateProperties by lazy { buildActivateProductFields(params) }
    val onboardProperties by lazy { buildOnboardProductFields(this, params, metadata) }
    val refreshServiceResponseProperties by lazy { buildRefreshServiceResponseFields(this) }
    val refreshProductInstanceProperties by lazy { buildRefreshProductInstanceFields(this) }

    // Any other action adds no action fields and is sent with only the metadata and locale fields.
    when (params.action) {
      "onboard" -> {
        requestFields.putAll(buildOnboardFields())
        requestFields.putAll(onboardProperties)
      }

      "activate" -> {
        requestFields.putAll(buildActivateFields())
        requestFields.putAll(activateProperties)
        requestFields.putAll(simSerialNumber)
      }

      "upgrade" -> {
        requestFields.putAll(buildActivateFields())
        requestFields.putAll(upgradeProperties)
      }

      "RefreshProductInstance" -> {
        requestFields.putAll(buildOnboardFields())
        requestFields.putAll(refreshProductInstanceProperties)
      }

      "RefreshServiceResponse" -> {
        requestFields.putAll(buildOnboardFields())
        requestFields.putAll(refreshServiceResponseProperties)
      }
    }

    // The v1 API wants the fields nested under "body" and keeps null values; every other action
    // sends a flat map with null values removed.
    if (params.action == "RefreshProductInstance"){
      // e.g. data = {"api":"RefreshProductInstance", "body":{...}}

      val api = "RefreshProductInstance"
      val body = requestFields
      requestData = mapOf("api" to api, "body" to body)
    } else {
      // all other cc api
      val fields = requestFields.filterValues { it != null }
      requestData = fields
    }
    SymLog.d("nlt", "Sending request. Action - ${params.action}, Data - ${Gson().toJson(requestData)}")
    return CloudConnectRestRequest(params.action, params.accessToken, data = requestData as Map<String, Any>)
  }

  // clientData gets a fresh random UUID on every call, so no two requests share it.
  private fun buildOnboardFields(): Map<String, String?> {
      val license = license.get()
      val sku = license.sku
      val deviceInfo = license.device
      return mapOf(
              "EndPointId" to deviceInfo.endpointId,
              "Fingerprint" to deviceInfo.androidIdHash,
              "LayoutMediaSKU" to sku.m,
              "LayoutXlokSKU" to sku.xInProperty,
              "ProductMajorVersionId" to license.product.idInProperty,
              "LayoutProductLanguage" to license.product.language,
              "SchemaCategory" to "SBU_MOBILE",
              "SchemaVersion" to "2.0.0.0",
              "clientData" to UUID.randomUUID().toString(),
              "SiloId" to ""
      )
  }

  // Differs from buildOnboardFields by adding LicenseProductSKU, PartnerId and PartnerUnitId.
  private fun buildActivateFields(): Map<String, String?> {
    val license = license.get()
    val sku = license.sku
    val deviceInfo = license.device
    return mapOf(
            "EndPointId" to deviceInfo.endpointId,
            "Fingerprint" to deviceInfo.androidIdHash,
            "LayoutMediaSKU" to sku.m,
            "LicenseProductSKU" to sku.p,
            "LayoutProductLanguage" to license.product.language,
            "LayoutXlokSKU" to sku.xInProperty,
            "PartnerId" to license.partner.id,
            "PartnerUnitId" to license.partner.unitId,
            "ProductMajorVersionId" to license.product.idInProperty,
        "SchemaCategory" to "SBU_MOBILE",
        "SchemaVersion" to "2.0.0.0",
        "clientData" to UUID.randomUUID().toString(),
        "SiloId" to ""

    )
  }

  // Returns whether the job succeeded and, on failure, a reason code that processResponse puts
  // into CCRestResult when the job is required.
  private suspend fun executeJob(job: CloudConnectRestJob, action: String): Pair<Boolean, String> {
    var success = false
    var reason = ""
    when (job.name) {
      JOB_NAME_ACTIVATE_LICENSE -> {
        val result = maltClient.get().activateByConnectToken(job.getConnectToken())
        if (result.success) {
          SymLog.i("nlt", "CloudConnectRestClient::executeJob, activate License Job succeeded")
          success = true
        } else {
          SymLog.i("nlt", "CloudConnectRestClient::executeJob, activate License Job failed")
          reason = "ACTIVATE_LICENSE_FAILED"
        }
      }

      // This job is in processResponse's required list, so returning false here always ends the
      // loop with result code 8.
      JOB_NAME_INITIATE_LOUD_FLOW -> {
        // if this job is the required job, silent flow should stop processing subsequent jobs and launch LoUD flow.
        // so return false here to make it loud flow
        return Pair(false, "")
      }

      JOB_NAME_APPLY_PRODUCT -> {
        val productInstance = job.getProductInstance()
        if (productInstance.isEmpty()) {
          SymLog.e("nlt", "CloudConnectRestClient::executeJob, get empty product instance from cloud connect job. job = $job")
          reason = "EMPTY_PRODUCT_INSTANCE"
        } else {
          // 1. Stop monitoring license changes while the product instance is replaced
          ProductCoreModel.stopMonitorLicenseChange()

          // 2. sync psn for the new PI
          val syncPsnResult = maltClient.get().syncPsn(productInstance)
          if (!syncPsnResult.success) {
            ProductCoreModel.startMonitorLicenseChange()
            SymLog.e("nlt", "CloudConnectRestClient::executeJob, Failed to sync PSN")
            reason = "SYNC_PSN_FAILED"
          } else {
            SymLog.i("nlt", "CloudConnectRestClient::executeJob, PSN synced. Applying PI")

            // 3. apply the PI
            val pmvResult = productCoreModel.get().applyProductInstance(productInstance)

            // 4. Start monitoring license changes again
            ProductCoreModel.startMonitorLicenseChange()
            if (pmvResult.success) {
              SymLog.i("nlt", "CloudConnectRestClient::executeJob, succeed to apply the new product instance")
              success = true
            } else {
              SymLog.e("nlt", "CloudConnectRestClient::executeJob, failed to download app config")
              // The reason records whether applyProductInstance allowed a retry, so callers can
              // tell the two failures apart.
              reason = if (pmvResult.retry) "APPLY_PRODUCT_INSTANCE_FAILED" else "APPLY_PRODUCT_INSTANCE_FAILED_NO_RETRY"
            }
          }
        }
      }

      // Local license state is cleared only for the PmvUpgrade action; for any other action the
      // job counts as a success and changes nothing.
      JOB_NAME_CLEAN_UP -> {
        if(action == CCActionParams.PmvUpgrade().action) {
          SymLog.i("HandlerRegistration", "Clean up local license for upgrade flow")
          productCoreModel.get().clear()
          maltClient.get().clear()
          success = true
        } else {
          SymLog.w("nlt", "CLEANUP job: Not supported for $action")
          success = true
          reason = ""
        }
      }

      else -> {
        SymLog.i("nlt", "Extra job ${job.name} for silent CC flow")
        // Handlers turn the job name and JSON data into an action; an empty action means no
        // handler claimed the job.
        val result = handlerFactories.getHandlers().convertCCJobToActions(job.name, job.getDataAsJSONObject())
        val externalHandlerAction = result.first
        val externalHandlerData =  result.second

        if(externalHandlerAction.isEmpty()){
          SymLog.e("nlt", "Failed to handle job - $job. No handler found")
          success = false
          reason = "JOB_ACTION_EMPTY_${job.name}"
        } else {
          val handlerResult = handlerFactories.getHandlers().processFirst(externalHandlerAction, externalHandlerData)
          if(!handlerResult.success){
            SymLog.e("nlt", "Failed to handle job - $job, ${handlerResult.data}, exception: ${handlerResult.exception}")
            success = false
            reason = "JOB_FAILED_${job.name}"
          } else {
            SymLog.i("nlt", "Job ${job.name} is handled by external component")
            success = true
            reason = ""
          }
        }
      }
    }
    return Pair(success, reason)
  }

  // Common view of both response shapes, so the job loop needs no knowledge of whether jobs came
  // from data or body.
  internal data class ProcessedCCRestResponse(
    val ccRestJobs: List<CloudConnectRestJob>,
    val status: Int,
    val failReason: String,
    val isSuccess: Boolean
  )

  // The cast below must agree with getCloudConnectRestResponseType and the error mappers for the
  // same params, otherwise it throws.
  private suspend fun processResponse(
    action: String,
    params: CCActionParams,
    restResponse: Any?
  ): CCRestResult {
    val data = if (params is CCActionParams.RefreshProductInstance) {
      val v1Response = restResponse as CloudConnectRestResponseV1
       ProcessedCCRestResponse(
          ccRestJobs = v1Response.body,
          status = v1Response.status,
          failReason = v1Response.failReason,
          isSuccess = v1Response.isSuccess
      )
    } else {
      val response = restResponse as CloudConnectRestResponse
       ProcessedCCRestResponse(
          ccRestJobs = response.data,
          status = response.status,
          failReason = response.failReason,
          isSuccess = response.isSuccess
      )
    }


    data.run {
      SymLog.d("nlt",
        "Processing response: ${ccRestJobs.map { "Job: ${it.name}, isRequired: ${it.isRequired}, FailedOver: ${it.isFailOver}" }}")
      if (!isSuccess) {
        SymLog.e("nlt", "Failed due to $failReason. Status: $status")
        return CCRestResult(false, status, failReason)
      }

      // Jobs that always have to succeed
      val requiredJobs = listOf(JOB_NAME_ACTIVATE_LICENSE,
        JOB_NAME_APPLY_PRODUCT,
        JOB_NAME_CLEAN_UP,
        JOB_NAME_INITIATE_LOUD_FLOW
      )
      // A job is required if its name is one of the four built-in jobs or if the server marked it
      // required or fail-over.
      val isRequiredJob = { job: CloudConnectRestJob ->
        requiredJobs.contains(job.name) || job.isRequired || job.isFailOver
      }
      // Jobs run one after another in server order; the first failed required job ends the loop,
      // so later jobs never run.
      for (job in ccRestJobs) {
        SymLog.d("nlt", "Processing job - ${job.name}")

        val (success, reason) = executeJob(job, action)
        if (!success) {
          if (isRequiredJob(job)) {
            SymLog.e("nlt",
              "JobProcessor: a required job fail: job = ${job.name}, reason = $reason")
            // a failed loud flow job gets its own result code and launches the loud flow.
            return if (job.name == JOB_NAME_INITIATE_LOUD_FLOW) {
              // The job's own loud-flow action is used when it is non-empty; otherwise the request
              // action is passed on.
              CCRestResult(false, 8, launchBrowser = true, launchAction = job.getLoudFlowAction().takeUnless { it.isEmpty() }
                      ?: action)
            } else {
              // treat all other required job fail as an error for silent flow.
              CCRestResult(false, 7, reason)
            }
          }
          // A failed optional job is only logged, and the loop goes on to the next job.
          SymLog.w("nlt",
            "JobProcessor: optional job fail: job = ${job.name}, reason = $reason")
        }
      }

      SymLog.d("nlt", "CloudConnectSilentService success!")
      return CCRestResult(true, 0)
    }
  }

  // Runs on the main dispatcher; the Volley callbacks below start new main-thread coroutines,
  // since processResponse suspends and the callbacks cannot.
  suspend fun sendRequest(ccActionParams: CCActionParams): CCRestResult =
      withContext(Dispatchers.Main) {
        val request = buildRequest(ccActionParams)
        // Reads the country just set by buildRequest, so this line must stay after it.
        val serverInfo = ServerInfo(ClientConfig.getInstance().serverUrlV1(context, country + "/"))
        val ccRequest = if (request.action == "RefreshProductInstance") {
          // cc v1 request and response
          SymLog.d("nlt", "Sending v1 API request.")
          CloudRequestBuilderV1.forServer(serverInfo).buildRequestWithTag(request, CC_SILENT_FLOW_REQUEST,
            CloudConnectRestClient::class.java.simpleName, "")
        } else {
          SymLog.d("nlt", "Sending standard API request.")
          CloudRequestBuilderFactory.forServer(serverInfo).buildRequestWithTag(request, CC_SILENT_FLOW_REQUEST,
                  CloudConnectRestClient::class.java.simpleName, "")
        }
        // Each resume is guarded by isActive, so once cancellation or an earlier callback has
        // ended the wait, later callbacks do nothing instead of resuming twice, which the
        // coroutine library rejects.
        suspendCancellableCoroutine<CCRestResult> { cancellableContinuation ->
          ccRequest.cancelIn(coroutineScope = this, cancellableCoroutine = cancellableContinuation)
          ccRequest.setErrorListener { error: VolleyError ->
            SymLog.d("nlt", "Error calling CloudConnect " + error.message)
            CoroutineScope(Dispatchers.Main).launch {
              if (cancellableContinuation.isActive) {
                val restResponse = if (ccActionParams is CCActionParams.RefreshProductInstance) toRestResponseV1(error)
                    else toRestResponse(error)
                val result = processResponse(request.action, ccActionParams, restResponse)
                cancellableContinuation.resume(value = result)
              }
            }
          }

          // This onError receives a ready result and resumes with it directly, unlike the error
          // listener above, which maps the Volley error first.
          ccRequest.setCallback(scope = this, onError = {
            if (cancellableContinuation.isActive) {
              cancellableContinuation.resume(value = it)
            }
          }, onSuccess = {
            CoroutineScope(Dispatchers.Main).launch {
              if (cancellableContinuation.isActive) {
                SymLog.d("nlt",
                  "Calling CloudConnect successful"
                )
                // The success payload is cast to the class chosen for these params before
                // processing.
                val result = processResponse(request.action, ccActionParams,
                    getCloudConnectRestResponseType(ccActionParams).cast(it))
                cancellableContinuation.resume(value = result)
              }
            }
          })

          // The request is queued only after every listener is attached, so no callback can be
          // missed. The queue is started here: close() stops it, and nothing else starts it.
          requestQueue.start()
          requestQueue.add(ccRequest)
        }
      }

  // Cancels pending requests with the shared tag before stopping the queue; a later sendRequest
  // starts the queue again.
  override fun close() {
    requestQueue.cancelAll(CC_SILENT_FLOW_REQUEST)
    requestQueue.stop()
  }
}
