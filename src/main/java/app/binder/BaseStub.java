package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local binder registered under a descriptor, so that queryLocalInterface with that descriptor
 * finds this object in the same process.
 */
public class BaseStub extends Binder implements IInterface {

    public BaseStub(String descriptor) {
        // After this, queryLocalInterface(descriptor) returns this object, so callers in the same
        // process use it directly.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
