/*
 * Extends Animation without declaring any fields or methods of its own.
 */
package com.telnerex.module_base.anim;

import android.view.animation.Animation;

public class Rotate3dAnimation extends Animation {
}
