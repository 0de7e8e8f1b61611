/*
 * Checks the three outcomes of ObjectWrapperStub.asInterface under Robolectric, which supplies a
 * working android.os.Binder: null input, a local stub and a remote binder.
 */
package app.wrapper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ObjectWrapper.asInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {

    @Test
    public void asInterfaceGivesNullTheLocalStubOrAProxy() {
        assertNull(ObjectWrapper.ObjectWrapperStub.asInterface(null));

        ObjectWrapper.ObjectWrapperStub local = new ObjectWrapper.ObjectWrapperStub();
        // A stub given to asInterface comes back as that same instance, not wrapped in a proxy.
        assertSame(local, ObjectWrapper.ObjectWrapperStub.asInterface(local));

        // A plain Binder has no ObjectWrapper interface attached, so asInterface wraps it in a
        // proxy whose asBinder returns that very Binder.
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.ObjectWrapperStub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapper.ObjectWrapperStub.ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
    }
}
