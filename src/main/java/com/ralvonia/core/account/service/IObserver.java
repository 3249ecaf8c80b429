/*
 * Defines a Binder IPC callback that carries account events between processes: update, login, and
 * logout with an extra isFrozen int, each with a nullable UserInfo. Stub is the receiving side.
 * Its onTransact checks the interface token, unmarshals the arguments and calls the matching
 * method chosen by transaction code. Proxy is the sending side. Each call writes the token, a
 * presence flag, the parcel and any extra int, then makes a two-way transact and rethrows a remote
 * exception. The codes and the argument order form a contract that both sides must share.
 */
package com.ralvonia.core.account.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralvonia.core.account.entity.UserInfo;

public interface IObserver extends IInterface {

    void update(UserInfo userInfo) throws RemoteException;

    void login(UserInfo userInfo) throws RemoteException;

    void logout(UserInfo userInfo, int isFrozen) throws RemoteException;

    abstract class Stub extends Binder implements IObserver {

        /**
         * The Proxy writes this as the interface token, and enforceInterface checks it in
         * onTransact. Both ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.ralvonia.core.account.service.IObserver";
        
        /**
         * The Proxy and the Stub must agree on these codes. Renumbering them breaks any peer built
         * with the old numbers.
         */
        static final int TRANSACTION_update = 1;
        static final int TRANSACTION_login = 2;
        static final int TRANSACTION_logout = 3;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface hand this object straight
            // back to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it wraps the binder in a Proxy that marshals every call.
         */
        public static IObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IObserver) {
                return (IObserver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the framework's descriptor query. Answering with DESCRIPTOR lets a
                // client confirm which interface the binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_update:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 means a null UserInfo, and any other value means a
                    // parcelled UserInfo follows. This mirrors the Proxy's write of 1 or 0.
                    UserInfo userInfo = (0 != data.readInt()) ? UserInfo.CREATOR.createFromParcel(data) : null;
                    this.update(userInfo);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_login:
                    data.enforceInterface(DESCRIPTOR);
                    userInfo = (0 != data.readInt()) ? UserInfo.CREATOR.createFromParcel(data) : null;
                    this.login(userInfo);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_logout:
                    data.enforceInterface(DESCRIPTOR);
                    userInfo = (0 != data.readInt()) ? UserInfo.CREATOR.createFromParcel(data) : null;
                    // isFrozen is read after the UserInfo because the Proxy writes it last.
                    // Reading in any other order would misparse the parcel.
                    this.logout(userInfo, data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Codes this switch doesn't know fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IObserver {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * This is not part of IObserver. It returns the same descriptor the Proxy writes as
             * its token.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void update(UserInfo userInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the receiver's enforceInterface can check it before
                    // reading any argument.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (null != userInfo) {
                        data.writeInt(1);
                        userInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so the thread waits for the reply before
                    // readException runs.
                    this.remote.transact(Stub.TRANSACTION_update, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, so a failure
                    // over there surfaces here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void login(UserInfo userInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (null != userInfo) {
                        data.writeInt(1);
                        userInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_login, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void logout(UserInfo userInfo, int isFrozen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (null != userInfo) {
                        data.writeInt(1);
                        userInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the UserInfo block, matching the order in which onTransact
                    // reads the logout arguments.
                    data.writeInt(isFrozen);
                    this.remote.transact(Stub.TRANSACTION_logout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

}
