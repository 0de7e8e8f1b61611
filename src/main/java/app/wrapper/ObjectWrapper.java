/*
 * Binder interface with a stub and proxy pair keyed by one descriptor string. asInterface returns
 * null for a null binder and the local object when queryLocalInterface finds an ObjectWrapper in
 * this process; otherwise it wraps the binder in a proxy. The stub and proxy pass the same
 * descriptor to their base classes.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BaseProxy;
import app.binder.BaseStub;

public interface ObjectWrapper extends IInterface {
    public static class ObjectWrapperStub extends BaseStub implements ObjectWrapper {

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                // instanceof is false for null, so when no local interface exists the call falls
                // through to the proxy.
                if (iInterface instanceof ObjectWrapper) {
                    return (ObjectWrapper) iInterface;
                }
                return new ObjectWrapperProxy(binder);
            }
        }

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper {
            ObjectWrapperProxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
