/*
 * Dagger module that builds the Volley networking chain: a HurlStack feeds a BasicNetwork, which
 * backs the RequestQueue; it also provides a plain WebViewClient.
 */
package com.lanretro.nlt.internal

import android.webkit.WebViewClient
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import dagger.Module
import dagger.Provides

@Module open class ConnectionModule {
    @Provides
    fun provideHurlStack(): HurlStack = HurlStack()

    @Provides
    open fun provideNetwork(hurlStack: HurlStack) : BasicNetwork = BasicNetwork(hurlStack)

    @Provides
    open fun provideRequestQueue(network: BasicNetwork): RequestQueue {
        // With no cache and a pool of one thread, network requests run one at a time.
        return RequestQueue(NoCache(), network, 1 /* one thread */)
    }

    @Provides
    open fun provideWebViewClient(): WebViewClient = WebViewClient()
}
