// Stand-in for the pay plug-in's screen (billing is not rebuilt): reads the request and answers
// the host unpaid, unless a test's own call has set paid.
package com.ky.gamesdk.plugin.pay

import android.app.Activity
import android.os.Bundle
import com.ky.gamesdk.internal.Constants
import com.ky.gamesdk.internal.ktx.PayRequest
import com.ky.gamesdk.internal.plugin.PluginHostFactory

class PayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = PayRequest(intent.getStringExtra(Constants.PAY_REQUEST_JSON)!!)
        val host = PluginHostFactory.newInstance().create()
        if (paid) {
            host.onPaySuccess(request.amount)
        } else {
            host.onPayFailed("未支付")
        }
        finish()
    }

    companion object {
        @JvmStatic
        var paid = false
    }
}
