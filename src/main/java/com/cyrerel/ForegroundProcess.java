/*
 * Turns the service into a foreground service with a low-importance, ongoing notification while
 * protection runs, and asks the system to restart it if it is killed. It offers no binding.
 */
package com.cyrerel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obtator.R;

/**
 * Keeps the app's process in the foreground, with an ongoing notification, while
 * CyreRelService runs.
 */
public class ForegroundProcess extends Service {
  private static final String CHANNEL_ID = "ForegroundProcess";
  private static final int NOTIFICATION_ID = 1;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Notification channels exist from Android 8 (API 26). Creating a channel again with the same
    // ID only updates its name and description, so repeated starts add no duplicates.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
      channel.setDescription(getString(R.string.channel_description));
      getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
    Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
    .setSmallIcon(R.drawable.ic_fv_notification_wb)
    .setContentTitle(getString(R.string.app_name))
    .setContentText(getString(R.string.channel_description))
    .setOngoing(true)
    .build();
    // The same ID on every start replaces the notification instead of adding a second one.
    startForeground(NOTIFICATION_ID, notification);
    // START_STICKY asks the system to recreate the service after killing it, and the intent is
    // then null.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
