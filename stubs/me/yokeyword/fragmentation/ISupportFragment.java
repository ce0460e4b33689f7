// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation): the fragment type its stack operations take.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    boolean onBackPressedSupport();
}
