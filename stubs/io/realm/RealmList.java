// Stand-in for Realm (io.realm) 10.x: served, but its native core cannot run on the JVM.
// The list type of a stored object's to-many fields: here a plain ArrayList, so Gson and fastjson
// fill it like any list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
