/*
 * Declares a public class with no fields or methods.
 */
package com.telnerex.module_main;

public class test {
}
