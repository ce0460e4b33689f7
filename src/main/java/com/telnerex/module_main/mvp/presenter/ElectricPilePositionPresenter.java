/*
 * Holds a MainModel, a Context and an ElectricPilePositionFragment for an
 * ElectricPilePositionView, but defines no request methods of its own.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.mvp.fragment.electric.ElectricPilePositionFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.ElectricPilePositionView;

public class ElectricPilePositionPresenter extends BasePresenter<ElectricPilePositionView> {

    private  MainModel model;
    private Context context;
    private ElectricPilePositionFragment fragment;

    /**
     * Creates its own MainModel from the given context.
     */
    public ElectricPilePositionPresenter(Context context, ElectricPilePositionFragment fragment) {
        this.context = context;
        this.model = new MainModel(context);
        this.fragment = fragment;
    }
}
