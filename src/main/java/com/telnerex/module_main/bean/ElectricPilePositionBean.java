/*
 * Empty data class with no fields or methods.
 */
package com.telnerex.module_main.bean;

public class ElectricPilePositionBean {
}
