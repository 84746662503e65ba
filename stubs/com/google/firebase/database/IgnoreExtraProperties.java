// Stand-in for Firebase Realtime Database: @IgnoreExtraProperties marks a bean whose stored data may hold more fields
// than the class; the Gson mapping of this stand-in ignores such fields for every class anyway.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
