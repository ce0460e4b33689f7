// Stand-in for Fragmentation 1.x: the default vertical slide animation (ids kept, not played).
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
}
