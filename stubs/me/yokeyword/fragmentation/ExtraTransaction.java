// Stand-in for Fragmentation 1.x: extra start variants of a SupportFragment.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    private final SupportFragment from;

    ExtraTransaction(SupportFragment from) {
        this.from = from;
    }

    public void startDontHideSelf(ISupportFragment to) {
        SupportHelper.startFrom(from, to, 0, false);
    }
}
