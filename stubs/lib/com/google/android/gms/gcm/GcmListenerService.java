/* Stand-in for GCM's GcmListenerService (play-services-gcm): deliver() hands a push to the app's service for com.google.android.c2dm.intent.RECEIVE. */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** What the system does for a push: makes each listener service of the app and hands it the message. */
    public static void deliver(Context context, String from, Bundle data) throws ReflectiveOperationException {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            GcmListenerService service = (GcmListenerService) context.getClassLoader()
                    .loadClass(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.onMessageReceived(from, data);
            service.onDestroy();
        }
    }
}
