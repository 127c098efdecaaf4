package com.torbelix.android.feature.autofill

import com.torbelix.xwalk.refactor.XWalkAutofillStoreManager

/**
 * The app's callback handler for the engine's autofill store; it asks nothing of the app.
 */
class AutofillStoreCallbackHandlerImpl : XWalkAutofillStoreManager.CallbackHandler
