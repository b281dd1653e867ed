/*
 * Runs a periodic background job that downloads two lists of numbers, red and orange, from an HTTP
 * JSON endpoint and saves them into React Native AsyncStorage under the key callsCheck.
 * scheduleBackgroundFetch enqueues the job, and WorkManager later calls doWork, which fetches and
 * parses the response and passes both arrays to updatePhoneNumbers. That helper reads the stored
 * JSON, overwrites the lists and timestamps while keeping any other keys, and writes it back, so
 * the JavaScript side sees the new lists the next time it reads the key.
 */
package sdk.callblocking

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.reactnativecommunity.asyncstorage.AsyncLocalStorageUtil
import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BackgroundFetchWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * WorkManager calls this on a background thread, so the blocking execute call is allowed here.
     * A non-2xx status or any thrown exception yields retry, and WorkManager then runs the job
     * again later with backoff; this includes a JSONException when redNumbers or orangeNumbers is
     * missing from the body.
     */
    override fun doWork(): Result {
        val client = OkHttpClient()
        // The input data may carry the API's URL, e.g. a server on this machine; else the given one.
        val request = Request.Builder()
            .url(inputData.getString("url") ?: "https://api-gateway.example/numbers/block-list")
            .build()

        return try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // A null body skips the write but still reports success, so the stored lists stay
                // as they were.
                val responseData = response.body?.string()
                responseData?.let {
                    val jsonObject = JSONObject(it)
                    val redNumbers = jsonObject.getJSONArray("redNumbers")
                    val orangeNumbers = jsonObject.getJSONArray("orangeNumbers")

                    // Log the fetched list sizes for debugging
                    Log.d("BackgroundFetchWorker", "Malicious numbers fetched, orangeNumbers: ${orangeNumbers.length()}")
                    Log.d("BackgroundFetchWorker", "Malicious numbers fetched, redNumbers: ${redNumbers.length()}")

                    // Update phone numbers list in React Native AsyncStorage and update timestamp
                    updatePhoneNumbers(applicationContext, redNumbers, orangeNumbers)
                }
                Result.success()
            } else {
                Log.e("BackgroundFetchWorker", "API call failed")
                response.close()
                Result.retry()
            }
        } catch (e: Exception) {
            Log.e("BackgroundFetchWorker", "Error fetching API data", e)
            Result.retry()
        }
    }

    /**
     * Read-modify-write of the callsCheck entry: any keys other than the ones set here survive
     * from the stored object. If the stored text is not valid JSON, it is replaced by an empty
     * object, which also drops the earlier updateTime history.
     */
    private fun updatePhoneNumbers(context: Context, redNumbers: JSONArray, orangeNumbers: JSONArray) {
        val currentTime = System.currentTimeMillis()

        val db = ReactDatabaseSupplier.getInstance(context).get()
        val key = "callsCheck"
        val data = AsyncLocalStorageUtil.getItemImpl(db, key)

        val callsCheckData = if (data != null) {
            try {
                JSONObject(data)
            } catch (e: JSONException) {
                Log.e("BackgroundFetchWorker", "Error parsing existing callsCheck data", e)
                JSONObject()
            }
        } else {
            JSONObject()
        }

        // Update the lists
        callsCheckData.put("redPhonesList", redNumbers)
        callsCheckData.put("orangePhonesList", orangeNumbers)
        callsCheckData.put("timestamp", currentTime)

        // Update the updateTime list
        val updateTimeList = if (callsCheckData.has("updateTime")) {
            callsCheckData.getJSONArray("updateTime")
        } else {
            JSONArray()
        }
        // updateTime grows by one entry per successful fetch. After three fetches it holds three
        // millisecond times, and the last one equals timestamp.
        updateTimeList.put(currentTime)
        callsCheckData.put("updateTime", updateTimeList)

        Log.d("BackgroundFetchWorker", "CallsCheck updated time: $currentTime")
        Log.d("BackgroundFetchWorker", "CallsCheck updated data: $callsCheckData")

        // Save the updated JSON object back to AsyncStorage
        AsyncLocalStorageUtil.setItemImpl(db, key, callsCheckData.toString())

        Log.d("BackgroundFetchWorker", "Malicious numbers list updated")
    }

    companion object {
        fun scheduleBackgroundFetch(context: Context) {
            Log.d("BackgroundFetchWorker", "task scheduled")
            val workRequest = PeriodicWorkRequestBuilder<BackgroundFetchWorker>(1, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // Unique work under one name with UPDATE means repeated calls keep a single hourly job
            // instead of stacking copies. The job runs only while a network connection is
            // available.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "BackgroundFetchWork",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )
        }
    }
}
