/*
 * Deep-copies a list by writing it to an in-memory byte array with Java object streams and reading
 * it straight back, so the copy shares no element objects with the source.
 */
package com.dratavan.cutesound.ui.paging;

import com.dratavan.xchat_android_library.utils.log.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ArrayUtils<T> {
    //深copy
    public static <T> List<T> deepCopy(List<T> src) {
        // Stays null if writing or reading fails, so callers get null instead of an exception; the
        // list and every element must be Serializable, or writeObject throws an IOException that
        // ends here.
        List<T> dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List<T>) in.readObject();
            //强制转型为List
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.i("ArrayUtils","deep copy io exception!");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogHelper.i("ArrayUtils","deep copy classNotFoundException!");
        }
        return dest;
    }

}
