/*
 * Handles phone-state broadcasts but acts only on the ringing state. It checks the incoming number
 * with CallBlockingModule and, on a match, asks the telecom service to end the call.
 */
package sdk.callblocking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log

/**
 * Ends a ringing call when its number is on the red list that setRedPhoneNumbers filled.
 */
class IncomingCallReceiver : BroadcastReceiver() {

    /**
     * Reading EXTRA_INCOMING_NUMBER and calling endCall use deprecated APIs; the annotation
     * suppresses those warnings.
     */
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) != TelephonyManager.EXTRA_STATE_RINGING) {
            return
        }
        // Android includes this extra only when the app has call-log access, so the value can be
        // null. It is passed on unchanged.
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
        if (CallBlockingModule.shouldBlockNumber(number)) {
            Log.d("IncomingCallReceiver", "Ending call from $number")
            try {
                // If the telecom service is unavailable, ?. skips the call.
                context.getSystemService(TelecomManager::class.java)?.endCall()
            } catch (e: SecurityException) {
                Log.e("IncomingCallReceiver", "ANSWER_PHONE_CALLS is required to end calls", e)
            }
        }
    }
}
