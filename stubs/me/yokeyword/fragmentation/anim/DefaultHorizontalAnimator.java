// Stand-in for Fragmentation 1.x: the default horizontal slide animation (ids kept, not played).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
