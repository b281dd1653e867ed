/*
 * Tests the CallBlockingModule instance that the app's React context created: permission checks
 * and requests, the history and count of received calls read from the call log and contacts, and
 * ending a ringing call from a red number. A Robolectric shadow replaces TelecomManager.endCall
 * with a counter. PhoneProvider is registered under the call-log and contacts authorities and
 * serves the queries.
 */
package sdk.callblocking;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.WritableArray;
import com.obtator.MainActivity;
import com.obtator.MainApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelecomManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockingModuleTest.CallEndingTelecomManager.class)
public class CallBlockingModuleTest {
  private static final String[] PHONE_PERMISSIONS = {
    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
    Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG };

  /** The phone's telecom service: counts the calls that it was asked to end. */
  @Implements(TelecomManager.class)
  public static class CallEndingTelecomManager extends ShadowTelecomManager {
    /**
     * Static because Robolectric creates the shadow instance; each test resets it to 0 before
     * counting.
     */
    static int endedCalls;

    @Implementation
    @Override
    public boolean endCall() {
      endedCalls++;
      // Returning true reports the call as ended.
      return true;
    }
  }

  private Application app;
  private CallBlockingModule module;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    module = ((MainApplication) app).getReactNativeHost().getCurrentReactContext().getNativeModule(CallBlockingModule.class);
  }

  @Test
  public void checkForPermissionNeedsAllFourPhonePermissions() {
    // Three of the four are granted; READ_CALL_LOG is missing, so the check fails.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
    assertFalse(module.checkForPermission());
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
    assertTrue(module.checkForPermission());
  }

  @Test
  public void requestForPermissionAsksTheActivityAndSettlesOnItsAnswer() throws Exception {
    PromiseImpl noActivity = new PromiseImpl();
    module.requestForPermission(noActivity);
    // No activity has been built yet, so the request is rejected at once with this message.
    assertEquals("Activity is null", noActivity.getRejectMessage());

    // READ_PHONE_STATE is already granted, so the request below asks only for the other three.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    // All three granted gives true, a single denial gives false, and an empty result, as when the
    // request is cancelled, also gives false.
    int[][] answers = { { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED },
      { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED }, {} };
    Object[] expected = { true, false, false };
    for (int i = 0; i < answers.length; i++) {
      // A fresh activity each round gives the module a current activity to ask.
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      PromiseImpl promise = new PromiseImpl();
      module.requestForPermission(promise);
      ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
      assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
          Manifest.permission.READ_CALL_LOG }, request.requestedPermissions);
      // The promise stays open until MainActivity forwards the answer to the module.
      assertFalse(promise.isSettled());
      // The request code is the module's own, which lets it match the answer to its pending
      // promise.
      activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers[i]);
      assertEquals(expected[i], promise.getValue());
    }

    // Only the first round grants everything. Afterwards, the unique work named
    // BackgroundFetchWork exists once and is waiting to run.
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("BackgroundFetchWork").get();
    assertEquals(1, work.size());
    assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
  }

  /**
   * Registers PhoneProvider for both authorities and adds four calls: incoming at 1000, missed at
   * 3000, outgoing at 4000 and rejected at 2000. Only 0600000002 has a contact name.
   */
  private PhoneProvider phoneWithCalls() {
    PhoneProvider provider = Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
    Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY).contacts.put("0600000002", "Alice");
    Object[][] calls = { { "0600000001", CallLog.Calls.INCOMING_TYPE, 1000L }, { "0600000002", CallLog.Calls.MISSED_TYPE, 3000L },
      { "0600000003", CallLog.Calls.OUTGOING_TYPE, 4000L }, { "0600000004", CallLog.Calls.REJECTED_TYPE, 2000L } };
    for (Object[] call : calls) {
      ContentValues values = new ContentValues();
      values.put(CallLog.Calls.NUMBER, (String) call[0]);
      values.put(CallLog.Calls.TYPE, (Integer) call[1]);
      values.put(CallLog.Calls.DATE, (Long) call[2]);
      values.put(CallLog.Calls.DURATION, 7);
      provider.insert(CallLog.Calls.CONTENT_URI, values);
    }
    return provider;
  }

  @Test
  public void callHistoryListsReceivedCallsNewestFirstWithContactNames() {
    phoneWithCalls();
    PromiseImpl denied = new PromiseImpl();
    module.getCallHistory(10, denied);
    // Without READ_CALL_LOG the promise is rejected with this code.
    assertEquals("PERMISSION_DENIED", denied.getRejectCode());

    shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
    PromiseImpl history = new PromiseImpl();
    // Received calls are the incoming, missed and rejected ones; the outgoing call at 4000 is left
    // out. Newest first gives 3000, then 2000, and the limit of 2 drops the incoming call at 1000.
    module.getCallHistory(2, history);
    // Type 3 is MISSED_TYPE and 5 is REJECTED_TYPE. The date comes back as a double, and a number
    // with no contact gets an empty name.
    assertEquals("[{number=0600000002, contactName=Alice, type=3, date=3000.0, duration=7}, "
        + "{number=0600000004, contactName=, type=5, date=2000.0, duration=7}]", history.getValue().toString());
  }

  @Test
  public void callLogCountCountsReceivedCalls() {
    phoneWithCalls();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
    PromiseImpl count = new PromiseImpl();
    module.getCallLogCount(count);
    // Incoming, missed and rejected make 3 of the 4 calls; the outgoing call is excluded.
    assertEquals(3, count.getValue());
  }

  private void ring(String number) {
    // This is the phone-state broadcast the system sends when a call starts ringing.
    Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    app.sendBroadcast(intent);
    // Runs the main looper so IncomingCallReceiver handles the broadcast before ring returns.
    shadowOf(app.getMainLooper()).idle();
  }

  @Test
  public void ringingCallFromARedNumberIsEnded() {
    CallEndingTelecomManager.endedCalls = 0;
    WritableArray red = Arguments.createArray();
    red.pushString("+33600000001");
    module.setRedPhoneNumbers(red);
    ring("+33600000009");
    // A number not on the red list leaves the call alone.
    assertEquals(0, CallEndingTelecomManager.endedCalls);
    ring("+33600000001");
    assertEquals(1, CallEndingTelecomManager.endedCalls);
  }
}
