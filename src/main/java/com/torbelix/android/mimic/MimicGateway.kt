/*
 * Answers socket create, connect and close calls by passing them to MimicManager.forBrowser() and
 * returning its array. The first element of that array is a tunnel state, and the second is a
 * result or socket number. When the manager returns null, an empty array is returned instead.
 */
package com.torbelix.android.mimic

import com.torbelix.mimicvpn.MimicSocketGateway

import java.net.InetAddress
import java.net.UnknownHostException

class MimicGateway : MimicSocketGateway.IDelegate {
    override fun close(socket: Int): IntArray {
        { "[socket] close socket [$socket]" }

        val retval = MimicManager.forBrowser().closeSocket(socket)
        if (retval != null) {
            { "[socket] close socket [$socket] --> tunnelState=${BlockingTask.tunnelStateToString(retval[0])} result=${retval[1]}" }
            return retval
        }

        // An empty array means the manager gave no result.
        return IntArray(0)
    }

    override fun connect(socket: Int, type: Int, ip: ByteArray, port: Int): IntArray {
        try {
            // Converts the address to text only for the message below; a bad address length is
            // ignored so the connect still goes ahead.
            val h = InetAddress.getByAddress(ip)?.hostAddress;
            { "[socket] connect socket [$socket] type=$type ip=$h port=$port" }
        } catch (e: UnknownHostException) {
            // ignore
        }

        val retcode = MimicManager.forBrowser().openSocket(socket, type, ip, port)
        if (retcode != null) {
            { "[socket] connect socket [$socket] --> tunnelState=${BlockingTask.tunnelStateToString(retcode[0])} result=${retcode[1]}" }
            return retcode
        }

        return IntArray(0)
    }

    override fun socket(domain: Int, type: Int, protocol: Int): IntArray {
        { "[socket] create domain=$domain type=$type protocol=$protocol" }

        val retval = MimicManager.forBrowser().createSocket(domain, type, protocol)
        if (retval != null) {
            { "[socket] create tunnelState=${BlockingTask.tunnelStateToString(retval[0])} socket [${retval[1]}]" }
            return retval
        }

        return IntArray(0)
    }
}
