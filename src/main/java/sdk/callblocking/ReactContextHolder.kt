/*
 * Stores the latest React context in a process-wide singleton; each call replaces the previous
 * one.
 */
package sdk.callblocking

import com.facebook.react.bridge.ReactApplicationContext

/**
 * Keeps the ReactApplicationContext of the call-blocking module.
 */
object ReactContextHolder {
    private var reactContext: ReactApplicationContext? = null

    fun setReactContext(context: ReactApplicationContext) {
        reactContext = context
    }
}
