/*
 * Presenter for the shop card view that only stores the Context it is given.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_vehicle.mvp.view.ShopCardView;

public class ShopCardPresenter extends BasePresenter<ShopCardView>
{
	private Context context;

	public ShopCardPresenter(Context context)
	{
		this.context = context;
	}
}
