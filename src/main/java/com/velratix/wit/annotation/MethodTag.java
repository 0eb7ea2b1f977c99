/*
 * Runtime-retained annotation placed on methods, holding one required int that reflection can read
 * while the app runs.
 */
package com.velratix.wit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodTag {

    int value();

}
