/*
 * An empty class that holds no state and defines no methods.
 */
package com.renrirex.carsharing.choosephoto.utils;

public class ImageItem {
}
