package u.a.b.b;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

import java.util.Objects;

public interface a extends IInterface {
  abstract class a_2 extends Binder implements a {
    public static final int a = 0;

    /**
     * Registers this stub under the descriptor, so in-process callers get this object back from
     * queryLocalInterface.
     */
    public a_2() {
      attachInterface(this, "android.support.v4.os.IResultReceiver");
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case 1:
          // Throws SecurityException if the caller's interface token differs from this descriptor.
          data.enforceInterface("android.support.v4.os.IResultReceiver");
          final int resultCode = data.readInt();
          final Bundle resultData;
          // A zero presence flag means no Bundle was sent, so resultData is null.
          if (0 != data.readInt()) {
            resultData = Bundle.CREATOR.createFromParcel(data);
          } else {
            resultData = null;
          }
          // Delivers the result to the enclosing ResultReceiver.
          ResultReceiver.MyResultReceiver receiver = (ResultReceiver.MyResultReceiver) this;
          Objects.requireNonNull(receiver.this$0);
          receiver.this$0.onReceiveResult(resultCode, resultData);
          return true;
        // Answers descriptor queries so callers can check which interface this binder implements.
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("android.support.v4.os.IResultReceiver");
          return true;
      }
      // Unknown codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    public static class a_3 implements a {
      public IBinder a;

      public a_3(IBinder remote) {
        this.a = remote;
      }

      @Override public IBinder asBinder() {
        return a;
      }
    }
  }
}
