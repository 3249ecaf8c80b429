/*
 * Defines the account service's cross-process contract and its Binder plumbing. A caller in
 * another process gets a Proxy, which writes each call's arguments into a Parcel and sends it with
 * a transaction code. On the service side, Stub.onTransact reads the arguments back in the same
 * order and calls the matching method on itself. Inside the same process, asInterface returns the
 * local object, so no parceling happens. UserInfo travels by value behind a presence flag, while
 * observers and the main-process callback travel as live binder references.
 */
package com.ralvonia.core.account.service;

public interface IAccountService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.ralvonia.core.account.service.IAccountService {
        /**
         * The Proxy writes this as an interface token, and onTransact checks it with
         * enforceInterface, so both sides must use the same string or the call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralvonia.core.account.service.IAccountService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface can find it when
            // caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ralvonia.core.account.service.IAccountService interface,
         * generating a proxy if needed.
         */
        public static com.ralvonia.core.account.service.IAccountService asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A hit means the service lives in this process, so the object is returned as is and
            // calls skip the Parcel round trip.
            if (((iin != null) && (iin instanceof com.ralvonia.core.account.service.IAccountService))) {
                return ((com.ralvonia.core.account.service.IAccountService) iin);
            }
            // Otherwise the binder is remote, and each call here wraps it in a new Proxy.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // The code selects the method; its values come from the TRANSACTION_ constants at the
            // end of Stub.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers an interface query with the descriptor, without checking a token.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_login: {
                    data.enforceInterface(descriptor);
                    com.ralvonia.core.account.entity.UserInfo info;
                    // A leading int of 0 means the caller passed null, and any other value means a
                    // UserInfo follows; this matches the 1 or 0 that Proxy writes.
                    if ((0 != data.readInt())) {
                        info = com.ralvonia.core.account.entity.UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    this.login(info);
                    // Marks the reply as successful, which the Proxy's readException accepts
                    // without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(descriptor);
                    com.ralvonia.core.account.entity.UserInfo info;
                    if ((0 != data.readInt())) {
                        info = com.ralvonia.core.account.entity.UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    int cause;
                    // The cause is read after the user because Proxy.logout writes it in that
                    // order; swapping either side would misread both values.
                    cause = data.readInt();
                    this.logout(info, cause);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLogin: {
                    data.enforceInterface(descriptor);
                    // This call has no arguments, so only the token is checked before dispatch.
                    this.startLogin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateUserInfo: {
                    data.enforceInterface(descriptor);
                    com.ralvonia.core.account.entity.UserInfo info;
                    if ((0 != data.readInt())) {
                        info = com.ralvonia.core.account.entity.UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    this.updateUserInfo(info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addObserver: {
                    data.enforceInterface(descriptor);
                    com.ralvonia.core.account.service.IObserver observer;
                    // The observer arrives as a binder reference; a null reference becomes a null
                    // observer, which the service implementation rejects.
                    observer = com.ralvonia.core.account.service.IObserver.Stub.asInterface(data.readStrongBinder());
                    this.addObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeObserver: {
                    data.enforceInterface(descriptor);
                    com.ralvonia.core.account.service.IObserver observer;
                    observer = com.ralvonia.core.account.service.IObserver.Stub.asInterface(data.readStrongBinder());
                    // The service removes by binder identity, so this works even though
                    // asInterface built a new wrapper object.
                    this.removeObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMainProcess: {
                    data.enforceInterface(descriptor);
                    com.ralvonia.core.account.service.IMainProcess mainProcess;
                    // The main-process callback also arrives as a binder, so later calls on it go
                    // back to the process that registered it.
                    mainProcess = com.ralvonia.core.account.service.IMainProcess.Stub.asInterface(data.readStrongBinder());
                    this.registerMainProcess(mainProcess);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.ralvonia.core.account.service.IAccountService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void login(com.ralvonia.core.account.entity.UserInfo info) throws android.os.RemoteException {
                // Both Parcels come from a shared pool and are returned in the finally block even
                // when the transaction fails.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must come first, because the receiving side calls enforceInterface
                    // before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous, so this thread waits until the service
                    // has finished login and broadcast to its observers.
                    mRemote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
                    // An exception written by the service is rethrown here on the caller's thread.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logout(com.ralvonia.core.account.entity.UserInfo info, int cause) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the user so that it lines up with the read order in
                    // onTransact.
                    _data.writeInt(cause);
                    mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLogin() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service has passed the request to the main process.
                    mRemote.transact(Stub.TRANSACTION_startLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserInfo(com.ralvonia.core.account.entity.UserInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addObserver(com.ralvonia.core.account.service.IObserver o) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder instead of failing on this side.
                    _data.writeStrongBinder((((o != null)) ? (o.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_addObserver, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeObserver(com.ralvonia.core.account.service.IObserver o) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the same binder used at registration, so the service can find the
                    // entry by identity.
                    _data.writeStrongBinder((((o != null)) ? (o.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeObserver, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerMainProcess(com.ralvonia.core.account.service.IMainProcess mainProcess) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passing the callback's binder lets the service call back into this process
                    // later.
                    _data.writeStrongBinder((((mainProcess != null)) ? (mainProcess.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerMainProcess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each method's code is a fixed offset from FIRST_CALL_TRANSACTION; Proxy and Stub both
         * read these constants, so a call is routed correctly only while both ends agree on the
         * numbering.
         */
        static final int TRANSACTION_login = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_startLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_updateUserInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_removeObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_registerMainProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * Every method below can throw RemoteException when the service's process is unreachable; a
     * null info is allowed and arrives as null.
     */
    void login(com.ralvonia.core.account.entity.UserInfo info) throws android.os.RemoteException;

    void logout(com.ralvonia.core.account.entity.UserInfo info, int cause) throws android.os.RemoteException;

    void startLogin() throws android.os.RemoteException;

    void updateUserInfo(com.ralvonia.core.account.entity.UserInfo info) throws android.os.RemoteException;

    /**
     * The observer's binder identity is what the service uses for duplicate checks and later
     * removal.
     */
    void addObserver(com.ralvonia.core.account.service.IObserver o) throws android.os.RemoteException;

    void removeObserver(com.ralvonia.core.account.service.IObserver o) throws android.os.RemoteException;

    /**
     * The service keeps only the latest callback passed here.
     */
    void registerMainProcess(com.ralvonia.core.account.service.IMainProcess mainProcess) throws android.os.RemoteException;
}
