// Stand-in for Realm (io.realm) 10.x: served, but its native core cannot run on the JVM.
// The interface of the proxy classes Realm's annotation processor generates for stored classes.
// No such proxy exists here (the processor does not run), so no object is ever one.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
