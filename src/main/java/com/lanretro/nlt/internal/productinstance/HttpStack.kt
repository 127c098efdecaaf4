/*
 * Opens HTTP(S) connections for data file URLs with fixed timeouts, caching off and redirects
 * followed. openConnection builds the URL, obtains the connection through createConnection and
 * then applies the settings. By default createConnection wraps the connection with Firebase
 * Performance monitoring, and subclasses can override it. For https URLs the connection gets a
 * TlsSocketFactory, a delegating SSLSocketFactory that limits each socket it creates to TLSv1.2.
 */
package com.lanretro.nlt.internal.productinstance

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.Socket
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal open class HttpStack {
    companion object {
        /**
         * Both values are in milliseconds, so 30 seconds each.
         */
        const val CONNECTION_TIMEOUT = 30000
        const val READ_TIMEOUT = 30000
    }

    @Throws(IOException::class)
    open fun createConnection(parsedUrl: URL): HttpURLConnection {
        // The cast holds only for http and https URLs; other schemes open a connection that is not
        // an HttpURLConnection.
        return FirebasePerfUrlConnection.instrument(parsedUrl.openConnection()) as HttpURLConnection
    }

    @Throws(IOException::class)
    fun openConnection(dataFile: DataFile): HttpURLConnection {
        val parsedUrl = URL(dataFile.url)
        val connection = createConnection(parsedUrl)

        with(connection) {
            instanceFollowRedirects = true
        }

        with(connection) {
            connectTimeout = CONNECTION_TIMEOUT
            readTimeout = READ_TIMEOUT
            useCaches = false
            doInput = false
        }

        // The cast is valid because an https URL opens an HttpsURLConnection; if getInstance
        // returns null, the platform's default socket factory stays in place.
        if ("https" == parsedUrl.protocol) {
            TlsSocketFactory.getInstance()?.let { factory ->
                (connection as HttpsURLConnection).sslSocketFactory = factory
            }
        }

        return connection
    }

    /**
     * Every socket-creating overload delegates to the wrapped factory and then restricts the
     * protocols, so no path bypasses the limit.
     */
    internal class TlsSocketFactory(private val socketFactory: SSLSocketFactory) : SSLSocketFactory() {
        companion object {
            /**
             * Passing null key managers, trust managers and random source makes the context use
             * the platform defaults; returns null if TLS is unavailable or initialisation fails.
             */
            fun getInstance(): TlsSocketFactory? {
                return try {
                    // Default TLS context; created sockets are restricted to TLSv1.2 by enableTls12
                    val context = SSLContext.getInstance("TLS")
                    context.init(null, null, null)
                    TlsSocketFactory(context.socketFactory)
                } catch (ignored: NoSuchAlgorithmException) {
                    null
                } catch (ignored: KeyManagementException) {
                    null
                }
            }

            /**
             * Non-SSL sockets are left as they are; for SSL sockets the list is replaced, dropping
             * any other version the delegate enabled.
             */
            private fun enableTls12(socket: Socket) {
                if (socket is SSLSocket) {
                    socket.enabledProtocols = arrayOf("TLSv1.2")
                }
            }
        }

        @Throws(IOException::class)
        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? {
            val socket = socketFactory.createSocket(s, host, port, autoClose)
            enableTls12(socket)

            return socket
        }

        @Throws(IOException::class)
        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
            val socket = socketFactory.createSocket(host, port, localHost, localPort)
            enableTls12(socket)

            return socket
        }

        @Throws(IOException::class)
        override fun createSocket(host: String, port: Int): Socket? {
            val socket = socketFactory.createSocket(host, port)
            enableTls12(socket)

            return socket
        }

        @Throws(IOException::class)
        override fun createSocket(): Socket? {
            val socket = socketFactory.createSocket()
            enableTls12(socket)

            return socket
        }

        @Throws(IOException::class)
        override fun createSocket(host: InetAddress, port: Int): Socket? {
            val socket = socketFactory.createSocket(host, port)
            enableTls12(socket)

            return socket
        }

        @Throws(IOException::class)
        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
            val socket = socketFactory.createSocket(address, port, localAddress, localPort)
            enableTls12(socket)

            return socket
        }

        override fun getDefaultCipherSuites(): Array<String> = socketFactory.defaultCipherSuites

        override fun getSupportedCipherSuites(): Array<String> = socketFactory.supportedCipherSuites
    }
}
