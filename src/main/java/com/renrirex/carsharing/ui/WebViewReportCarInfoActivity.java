package com.renrirex.carsharing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;

/** The car condition report page (address carSituation) for the order and vehicle model passed in. */
@Route(path = "/app/activity/WebViewReportCarInfo")
public class WebViewReportCarInfoActivity extends ProvisionExpActivity {
    @Override
    protected String getPageUrl(QueryMemberClauseAddressrResult result) {
        return result.getCarSituation() + "?orderSeq=" + getIntent().getStringExtra("orderSeq")
                + "&vehicleModelSeq=" + getIntent().getIntExtra("vehicleModelSeq", 0);
    }
}
