/*
 * An empty class with no fields or behaviour of its own.
 */
package com.telnerex.module_base.entity;

public class ActivityInfo {
}
