package com.garrolio.callername.CallerScreen.Service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener. Its grant lets CallActivity read the telecom media session to
 * answer with a headset-hook key press; being the listener component is its whole job.
 */
public class NLService extends NotificationListenerService {
}
