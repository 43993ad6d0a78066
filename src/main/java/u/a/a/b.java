package u.a.a;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface b extends IInterface {
  boolean C0(long flags) throws RemoteException;
  boolean G(
      android.support.customtabs.ICustomTabsCallback sessionToken,
      Uri url,
      Bundle extras,
      List<Bundle> otherLikelyBundles) throws RemoteException;

  boolean H(android.support.customtabs.ICustomTabsCallback sessionToken) throws RemoteException;

  abstract class a extends Binder implements b {
    public static final int a = 0;

    /**
     * Proxy that marshals each call into a Parcel and sends it through the remote binder a.
     */
    public static class a_2 implements b {
      public IBinder a;

      public a_2(IBinder remote) {
        this.a = remote;
      }

      @Override
      public boolean C0(long flags) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // Arguments follow the interface token in a fixed order that the service side must read
          // back in the same order.
          _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          _data.writeLong(flags);
          a.transact(2, _data, _reply, 0);
          // Rethrows any exception the service reported. The boolean result is read only after
          // this check, and a nonzero int means true.
          _reply.readException();
          return 0 != _reply.readInt();
        } finally {
          // Both parcels are recycled in finally, so they are returned even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean G(
          android.support.customtabs.ICustomTabsCallback callback, Uri uri, Bundle extras, List<Bundle> otherLikelyBundles)
          throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // A null callback is written as a null binder.
          _data.writeStrongBinder(callback != null ? (android.support.customtabs.ICustomTabsCallback.Stub) callback : null);

          // Each nullable Parcelable is preceded by a 1/0 presence flag, so the reader knows
          // whether an object follows.
          if (uri != null) {
            _data.writeInt(1);
            uri.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          if (extras != null) {
            _data.writeInt(1);
            extras.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          // A null list is written as length -1, which lets the reader tell it apart from an empty
          // list.
          _data.writeTypedList(otherLikelyBundles);
          a.transact(4, _data, _reply, 0);
          _reply.readException();
          return 0 != _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean H(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          _data.writeStrongBinder((android.support.customtabs.ICustomTabsCallback.Stub) callback);
          a.transact(3, _data, _reply, 0);
          _reply.readException();
          return 0 != _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return a;
      }
    }
  }
}
