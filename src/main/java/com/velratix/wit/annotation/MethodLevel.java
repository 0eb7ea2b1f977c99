/*
 * Runtime-retained method annotation with one required int value that reflection can read from
 * annotated methods.
 */
package com.velratix.wit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodLevel {

    int value();

}
