package com.dorrorix.loadingprogress;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The overlay's bound service (KnLoadingProgress.startService); its binder hands it out. */
public class UIService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder, but each hands out this same service.
        return new UIBinder(this);
    }
}
