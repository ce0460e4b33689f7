/*
 * Runs two independent requests for the bank card step. getUserCar loads the plate number shown
 * with the form, and bankCard submits the holder name, bank and card number. Both requests are
 * bound to the fragment lifecycle and check that the view is attached before touching it. Code
 * 20007 on either reply sends the view to tologinResult. bankCard hides a progress dialog that
 * this class does not open.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.UseCar;
import com.telnerex.module_main.mvp.fragment.index.BankInfoFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.BankInfoView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/** Presenter for the subsidy bank card step: the user's plate number and the card submission. */
public class BankInfoPresenter extends BasePresenter<BankInfoView> {

    private MainModel model;
    /**
     * Used only to bind requests to this fragment's lifecycle.
     */
    private BankInfoFragment fragment;

    public BankInfoPresenter(Context context, BankInfoFragment fragment) {
        this.model = new MainModel(context);
        this.fragment = fragment;
    }

    public void getUserCar() {
        model.getUserCar()
                .compose(fragment.<HttpResult<UseCar>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<UseCar>>() {
                    @Override
                    protected void _onNext(HttpResult<UseCar> result) {
                        if (view == null) {
                            return;
                        }
                        // Success needs both code 0 and non-null data. A success with null data,
                        // or any code other than 20007, leaves the view unchanged.
                        if (result.getCode() == 0 && result.getData() != null) {
                            view.setUseCar(result.getData().getPlateNumber());
                        } else if (result.getCode() == 20007) {
                            view.tologinResult();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void bankCard(String userName, String bankName, String cardNumber) {
        model.bankCard(userName, bankName, cardNumber)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (view == null) {
                            return;
                        }
                        // Hidden before branching, so the dialog closes whatever code comes back.
                        view.hideProgressDialog();
                        if (result.getCode() == 0) {
                            view.submitBankSuccess();
                        } else if (result.getCode() == 20007) {
                            view.tologinResult();
                        } else {
                            // Any code other than 0 or 20007 shows the server's message.
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            // Transport errors also close the dialog before showing the message.
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }
}
