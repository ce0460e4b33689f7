// Stand-in for Fragmentation 1.x: the default no animation (ids kept, not played).
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
