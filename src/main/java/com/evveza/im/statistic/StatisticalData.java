/*
 * Defines a binder IPC contract with one call that sends an int and a byte array to another
 * component and copies the reply array back into the caller's array. asInterface returns the local
 * Stub when the binder lives in this process and otherwise wraps the binder in a Proxy. The Proxy
 * writes the interface token, the int and the array, performs transaction 1, then reads any
 * exception and the returned array. The Stub's onTransact checks the token, reads the same fields
 * in the same order, calls the implementation and writes the array back. Both sides must agree on
 * the descriptor, the transaction code and the field order.
 */
package com.evveza.im.statistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatisticalData extends IInterface
{
  public abstract void reportStatistic(int paramInt, byte[] paramArrayOfByte)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements StatisticalData
  {
    private static final String DESCRIPTOR = "com.evveza.im.statistic.StatisticalData";
    /**
     * The Proxy passes the same literal 1 to transact, so the two values must stay equal.
     */
    static final int TRANSACTION_reportStatistic = 1;

    public Stub()
    {
      attachInterface(this, "com.evveza.im.statistic.StatisticalData");
    }

    public static StatisticalData asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.evveza.im.statistic.StatisticalData");
      if ((localIInterface != null) && ((localIInterface instanceof StatisticalData)))
        return (StatisticalData)localIInterface;
      return new Proxy(paramIBinder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      // INTERFACE_TRANSACTION: reply with the interface descriptor
      case 1598968902:
        paramParcel2.writeString("com.evveza.im.statistic.StatisticalData");
        return true;
      case 1:
        // enforceInterface throws a SecurityException when the caller's token differs from this
        // descriptor.
        paramParcel1.enforceInterface("com.evveza.im.statistic.StatisticalData");
        int i = paramParcel1.readInt();
        byte[] arrayOfByte = paramParcel1.createByteArray();
        reportStatistic(i, arrayOfByte);
        paramParcel2.writeNoException();
        // Writing the array back after the call lets changes made by the implementation reach the
        // caller.
        paramParcel2.writeByteArray(arrayOfByte);
        return true;
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
    }

    private static class Proxy
      implements StatisticalData
    {
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.evveza.im.statistic.StatisticalData";
      }

      public void reportStatistic(int paramInt, byte[] paramArrayOfByte)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.evveza.im.statistic.StatisticalData");
          localParcel1.writeInt(paramInt);
          localParcel1.writeByteArray(paramArrayOfByte);
          // Flags 0 makes the call synchronous, so it blocks until the remote side replies.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Copies the reply into the caller's existing array, which must have the same length as
          // the returned one.
          localParcel2.readByteArray(paramArrayOfByte);
        }
        finally
        {
          // Recycled in finally, so both parcels return to the pool even when transact or
          // readException throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
