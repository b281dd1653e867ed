/*
 * Exposes call-related native functions to React Native JavaScript: checking and requesting phone
 * permissions, reading recent incoming, missed and rejected calls from the call log with contact
 * names, and holding a set of red numbers that shouldBlockNumber checks numbers against. The red
 * set and the pending permission promise live in the companion object, so all instances share them
 * and code outside the bridge can reach them. setRedPhoneNumbers fills the set and
 * shouldBlockNumber reads it under the same lock. requestForPermission keeps its promise until the
 * activity forwards the result to onRequestPermissionsResult, and it also schedules the hourly
 * BackgroundFetchWorker job.
 */
package sdk.callblocking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.CallLog
import android.provider.ContactsContract
import android.util.Log

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

class CallBlockingModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
         * that carry any other code.
         */
        private const val REQUEST_CODE_PERMISSIONS = 128
        /**
         * Promise of the permission request in flight. It is set only when some permission was
         * missing and is cleared once settled.
         */
        private var permissionPromise: Promise? = null

        // Utiliser un Set mutable pour garantir l'unicité des valeurs
        private val redPhoneNumbers: MutableSet<String> = mutableSetOf()

        /**
         * Uses an exact string match with no normalising, so a number formatted differently from
         * the stored entry, such as with or without a country prefix, returns false. A null number
         * always returns false.
         */
        fun shouldBlockNumber(phoneNumber: String?): Boolean {
            synchronized(redPhoneNumbers) {
                Log.d("IncomingCallReceiver", "Red phone numbers: $redPhoneNumbers")
                return phoneNumber != null && redPhoneNumbers.contains(phoneNumber)
            }
        }

        /**
         * Must be forwarded from the activity's permission callback. Only REQUEST_CODE_PERMISSIONS
         * settles the stored promise, which is then cleared so a repeated result does nothing. An
         * empty grantResults, sent when the request was cancelled, resolves false.
         */
        fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE_PERMISSIONS) {
                val allPermissionsGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                permissionPromise?.resolve(allPermissionsGranted)
                permissionPromise = null
            }
        }
    }

    /**
     * Hands the React context to ReactContextHolder as soon as the module is constructed.
     */
    init {
        ReactContextHolder.setReactContext(reactContext)
    }

    /**
     * Runs synchronously on the JavaScript thread and returns the result directly. It is true only
     * when all four phone permissions are granted; READ_CONTACTS is not among them, so contact
     * names may still come back empty.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun checkForPermission(): Boolean {
        val context = reactApplicationContext.applicationContext
        return checkForPermissions(context)
    }

    private fun checkForPermissions(context: Context): Boolean {
        val permissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CALL_LOG
        )

        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    @ReactMethod
    fun requestForPermission(promise: Promise) {
        val activity = reactApplicationContext.currentActivity
        val context = reactApplicationContext.applicationContext

        // The background job is scheduled on both branches, whether or not the user later grants
        // the permissions. A null activity rejects without scheduling anything.
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val requiredPermissions = arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.READ_CALL_LOG
                )

                // Only the permissions still missing are requested. If none are missing, the
                // promise resolves at once and no system dialog appears.
                val permissionsToRequest = requiredPermissions.filter {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
                }.toTypedArray()

                if (permissionsToRequest.isNotEmpty()) {
                    permissionPromise = promise
                    activity.requestPermissions(permissionsToRequest, REQUEST_CODE_PERMISSIONS)
                } else {
                    promise.resolve(true) // All permissions already granted
                }

                // Schedule the background fetch task
                BackgroundFetchWorker.scheduleBackgroundFetch(context)

            } else {
                promise.resolve(true) // No runtime permission requests below Android M
                // Schedule the background fetch task
                BackgroundFetchWorker.scheduleBackgroundFetch(context)
            }
        } else {
            promise.reject("ERROR", "Activity is null")
        }
    }

    @ReactMethod
    fun getCallHistory(limit: Int, promise: Promise) {
        val context = reactApplicationContext.applicationContext

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            promise.reject("PERMISSION_DENIED", "READ_CALL_LOG permission is required")
            return
        }

        val callLogArray: WritableArray = Arguments.createArray()

        // Selects incoming, missed and rejected calls, newest first; outgoing calls are left out.
        val cursor = context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            CallLog.Calls.TYPE + " = ? OR " + CallLog.Calls.TYPE + " = ? OR " + CallLog.Calls.TYPE + " = ?",
            arrayOf(CallLog.Calls.INCOMING_TYPE.toString(), CallLog.Calls.MISSED_TYPE.toString(), CallLog.Calls.REJECTED_TYPE.toString()),
            CallLog.Calls.DATE + " DESC"
        )

        cursor?.use { cursor ->
            val numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER)
            val typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE)
            val dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE)
            val durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION)

            var count = 0
            // Stops after limit rows, so limit 5 on a log of 40 matching calls yields the 5 most
            // recent. A limit of zero or below yields an empty array.
            while (cursor.moveToNext() && count < limit) {
                val callData: WritableMap = Arguments.createMap()
                val phoneNumber = cursor.getString(numberIndex)
                // Runs one contact lookup query per row, which returns an empty string when no
                // contact matches or READ_CONTACTS is denied.
                val contactName = getContactName(context, phoneNumber)

                callData.putString("number", phoneNumber)
                callData.putString("contactName", contactName)
                callData.putInt("type", cursor.getInt(typeIndex))
                // The bridge has no 64-bit integer type, so epoch milliseconds pass as a double,
                // which holds them exactly.
                callData.putDouble("date", cursor.getLong(dateIndex).toDouble())
                callData.putInt("duration", cursor.getInt(durationIndex))

                callLogArray.pushMap(callData)
                count++
            }
        }
        // A null cursor resolves an empty array rather than rejecting.
        promise.resolve(callLogArray)
    }

    @ReactMethod
    fun getCallLogCount(promise: Promise) {
        val context = reactApplicationContext.applicationContext

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            promise.reject("PERMISSION_DENIED", "READ_CALL_LOG permission is required")
            return
        }

        val cursor = context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            CallLog.Calls.TYPE + " = ? OR " + CallLog.Calls.TYPE + " = ? OR " + CallLog.Calls.TYPE + " = ?",
            arrayOf(CallLog.Calls.INCOMING_TYPE.toString(), CallLog.Calls.MISSED_TYPE.toString(), CallLog.Calls.REJECTED_TYPE.toString()),
            CallLog.Calls.DATE + " DESC"
        )

        // use returns the Unit from resolve, never null, so the fallback of 0 fires only when
        // query returned a null cursor.
        cursor?.use {
            promise.resolve(it.count)
        } ?: promise.resolve(0)
    }

    /**
     * Looks up the number through PhoneLookup and returns the display name of the first matching
     * contact.
     */
    private fun getContactName(context: Context, phoneNumber: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)

        context.contentResolver.query(uri, projection, null, null, null)?.use {
            if (it.moveToFirst()) {
                return it.getString(it.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
            }
        }
        return ""
    }

    @ReactMethod
    fun setRedPhoneNumbers(numbers: ReadableArray) {
        // Replaces the whole list. Null entries are skipped, and duplicates collapse into one
        // entry in the set. The lock keeps a call check from seeing the list half replaced.
        synchronized(redPhoneNumbers) {
            redPhoneNumbers.clear()
            for (i in 0 until numbers.size()) {
                numbers.getString(i)?.let {
                    redPhoneNumbers.add(it)
                }
            }
        }
    }

    /**
     * JavaScript uses this module name to reach these methods through NativeModules.
     */
    override fun getName(): String {
        return "CallBlockingModule"
    }
}
