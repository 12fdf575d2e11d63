// Stand-in for Realm (io.realm) 10.x: served, but its native core cannot run on the JVM.
// Marks the field that identifies a stored object; copyToRealmOrUpdate replaces the stored object
// with the same value. Kept at run time here (Realm's own is read by its annotation processor),
// because this store looks it up by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
