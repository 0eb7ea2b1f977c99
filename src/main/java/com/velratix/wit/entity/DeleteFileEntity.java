/*
 * Empty class with no fields or methods; only its type can be used.
 */
package com.velratix.wit.entity;

public class DeleteFileEntity {
}
