package com.torbelix.android.mimic

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torbelix.android.logic.R

class VpnPermissionActivity : AppCompatActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_VPN_PERMISSION -> {
                // permission dialog was shown: finish the activity after storing the user's decision
                permissionPending = false
                MimicVpnService.onPermissionChecked(this, resultCode)
                finish()
            }
            else -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_permission)
        // Recreated instance: the dialog is already in flight and its result reaches
        // onActivityResult.
        if (savedInstanceState != null) return
        // The flag lives in the companion, shared by every instance in the process. Another dialog
        // is pending, so none is launched twice.
        if (permissionPending) {
            finish()
            return
        }
        val intent = VpnService.prepare(this)
        if (intent != null) {
            // permission required: show the VpnService's permission activity
            try {
                permissionPending = true
                startActivityForResult(intent, REQ_VPN_PERMISSION)
            } catch (e: Exception) {
                // some devices (custom rom?) don't have the VPN module in their system image!
                U.l { "some devices (custom rom?) don't have the VPN module in their system image!" }
                Toast.makeText(this, R.string.vpn_not_supported, Toast.LENGTH_LONG).show()
                // Reported with 0, the value of RESULT_CANCELED, so it is treated like a denial.
                permissionPending = false
                MimicVpnService.onPermissionChecked(this, 0)
                finish()
            }
        } else {
            // no permission required: subsequent onActivityResult isn't called by the system
            MimicVpnService.onPermissionChecked(this, -1)
            finish()
        }
    }

    companion object {
        const val REQ_VPN_PERMISSION = 201
        var permissionPending = false
    }
}
