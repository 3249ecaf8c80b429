/*
 * Binder interface with one call, startLogin. The Stub is subclassed in the process that does the
 * work, and other processes reach it through Proxy, which marshals the call into a transaction
 * that the Stub decodes in onTransact.
 */
package com.ralvonia.core.account.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract the main process registers with the account service, so that a login started
 * in any process is carried out in the main process.
 */
public interface IMainProcess extends IInterface {

    void startLogin() throws RemoteException;

    abstract class Stub extends Binder implements IMainProcess {

        /**
         * Interface token that Proxy writes and onTransact checks; both sides must use the same
         * string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.ralvonia.core.account.service.IMainProcess";

        /**
         * Same value as IBinder.FIRST_CALL_TRANSACTION, the first code free for user calls.
         */
        static final int TRANSACTION_startLogin = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a Proxy; null gives null.
         */
        public static IMainProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMainProcess) {
                return (IMainProcess) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, as used by getInterfaceDescriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startLogin:
                    data.enforceInterface(DESCRIPTOR);
                    this.startLogin();
                    // Marks the reply as free of errors for Proxy's readException.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMainProcess {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startLogin() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the other process's
                    // startLogin returns, and readException rethrows any error that side reported.
                    remote.transact(Stub.TRANSACTION_startLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
