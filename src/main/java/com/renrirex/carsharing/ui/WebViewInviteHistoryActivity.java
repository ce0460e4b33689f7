/*
 * Reuses the parent's bridged page, handlers and address request, but shows a fixed title and
 * loads the invitedRecord address as is, ignoring any "title" or "pageUrl" extras.
 */
package com.renrirex.carsharing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;

/** The invitation record page (address invitedRecord of api/queryMemberClauseAddress). */
@Route(path = "/app/activity/invitehistory")
public class WebViewInviteHistoryActivity extends ProvisionExpActivity {
    @Override
    protected String getPageTitle() {
        return "邀请记录";
    }

    @Override
    protected String getPageUrl(QueryMemberClauseAddressrResult result) {
        return result.getInvitedRecord();
    }
}
