package com.dorrorix.loadingprogress;

import android.os.Binder;

/** UIService's binder: gives the bound client the service itself. */
public class UIBinder extends Binder {
    private final UIService mService;

    public UIBinder(UIService service) {
        mService = service;
    }

    /**
     * Usable only by clients in this process, which receive this binder object itself.
     */
    public UIService getService() {
        return mService;
    }
}
