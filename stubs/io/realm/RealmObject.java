// Stand-in for Realm (io.realm) 10.x: served, but its native core cannot run on the JVM.
// The base class of stored classes (UserInfo, FamilyInfoInUserInfo ...).
package io.realm;

public abstract class RealmObject implements RealmModel {
}
