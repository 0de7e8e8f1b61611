package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps a binder from another process, known by the descriptor that its stub registered.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
