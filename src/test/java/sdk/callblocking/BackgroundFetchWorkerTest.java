/*
 * Tests BackgroundFetchWorker, which downloads red and orange phone lists from the URL in its
 * input data and merges them into the callsCheck JSON in AsyncStorage. A local MockWebServer
 * serves one queued response per run, and doWork runs directly on the test thread. A successful
 * run must keep unrelated keys and stamp the time. Any failure must return retry and leave the
 * stored value exactly as it was.
 */
package sdk.callblocking;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.reactnativecommunity.asyncstorage.AsyncLocalStorageUtil;
import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier;

import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundFetchWorkerTest {
  /**
   * The seed has a field the worker must keep and a one-element updateTime array, so the new
   * timestamp is expected at index 1.
   */
  private static final String STORED = "{\"keep\":\"me\",\"updateTime\":[1]}";
  /**
   * JUnit creates a new test instance per method, so each test gets its own server.
   */
  private final MockWebServer server = new MockWebServer();
  private SQLiteDatabase storage;

  @Before
  public void setUp() throws Exception {
    server.start();
    Application app = RuntimeEnvironment.getApplication();
    storage = ReactDatabaseSupplier.getInstance(app).get();
    // Written before every test, so each worker run starts from the same callsCheck value.
    AsyncLocalStorageUtil.setItemImpl(storage, "callsCheck", STORED);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * Queues the response, points the worker at the server's path and calls doWork directly. The
   * executor is there only because the builder requires one.
   */
  private ListenableWorker.Result fetch(MockResponse response) {
    server.enqueue(response);
    Data input = new Data.Builder().putString("url", server.url("/numbers/block-list").toString()).build();
    return TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), BackgroundFetchWorker.class, Executors.newSingleThreadExecutor())
        .setInputData(input).build().doWork();
  }

  @Test
  public void fetchedNumbersAreMergedIntoCallsCheck() throws Exception {
    // The response keys redNumbers and orangeNumbers must be stored as redPhonesList and
    // orangePhonesList.
    ListenableWorker.Result result = fetch(new MockResponse().setBody("{\"redNumbers\":[\"0600000001\"],\"orangeNumbers\":[\"0600000002\"]}"));
    assertEquals(ListenableWorker.Result.success(), result);
    // Shows the worker requested exactly the path it was given.
    assertEquals("/numbers/block-list", server.takeRequest().getPath());
    JSONObject callsCheck = new JSONObject(AsyncLocalStorageUtil.getItemImpl(storage, "callsCheck"));
    assertEquals("me", callsCheck.getString("keep"));
    assertEquals("[\"0600000001\"]", callsCheck.getJSONArray("redPhonesList").toString());
    assertEquals("[\"0600000002\"]", callsCheck.getJSONArray("orangePhonesList").toString());
    // The new timestamp is appended to updateTime after the seeded 1 and also stored on its own.
    assertEquals(callsCheck.getLong("timestamp"), callsCheck.getJSONArray("updateTime").getLong(1));
    // Greater than the seeded 1, so it is a real clock reading.
    assertTrue(callsCheck.getLong("timestamp") > 1);
  }

  @Test
  public void serverErrorsAndBadBodiesRetryAndKeepCallsCheck() {
    assertEquals(ListenableWorker.Result.retry(), fetch(new MockResponse().setResponseCode(500)));
    // A body without orangeNumbers counts as bad, just like a 500 status or a non-JSON body.
    assertEquals(ListenableWorker.Result.retry(), fetch(new MockResponse().setBody("{\"redNumbers\":[]}")));
    assertEquals(ListenableWorker.Result.retry(), fetch(new MockResponse().setBody("not json")));
    // After three failed runs the stored string is unchanged, character for character.
    assertEquals(STORED, AsyncLocalStorageUtil.getItemImpl(storage, "callsCheck"));
  }
}
