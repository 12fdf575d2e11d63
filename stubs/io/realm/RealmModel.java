// Stand-in for Realm (io.realm) 10.x: served, but its native core cannot run on the JVM.
// The mark of a class Realm can store.
package io.realm;

public interface RealmModel {
}
