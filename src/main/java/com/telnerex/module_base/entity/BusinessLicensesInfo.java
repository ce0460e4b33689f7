/*
 * Declares an empty type with no fields or methods, so its instances hold no data.
 */
package com.telnerex.module_base.entity;

public class BusinessLicensesInfo {
}
