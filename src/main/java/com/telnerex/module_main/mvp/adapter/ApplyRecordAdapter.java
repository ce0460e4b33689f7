/*
 * Binds each application record to a row of the apply_record_item layout through BaseQuickAdapter,
 * which calls convert once for each item it shows. The review status decides the result text, its
 * colour and whether the failure reason row is visible. Plate number, submit time and remark are
 * copied as they are.
 */
package com.telnerex.module_main.mvp.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnerex.module_base.entity.ApplyRecordBean;
import com.telnerex.module_main.R;

import java.util.List;

public class ApplyRecordAdapter extends BaseQuickAdapter<ApplyRecordBean, BaseViewHolder> {

    public ApplyRecordAdapter(@Nullable List<ApplyRecordBean> data) {
        // The layout id is handed to BaseQuickAdapter, which inflates it for every row and keeps
        // the given list as its data.
        super(R.layout.apply_record_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ApplyRecordBean item) {

        int reviewStatus = item.getReviewStatus();/** 审批状态*/
        String resultStr = "审核中";
        boolean showReason = false;
        int textColor = mContext.getResources().getColor(R.color.blue_017CFF);
        // Statuses 16, 5 and 6 set their own text and colour. Any other value keeps the defaults
        // above and is still bound below.
        switch (reviewStatus) {
            case 16:/** 审核失败*/
                resultStr = "审核失败";
                showReason = true;
                textColor = mContext.getResources().getColor(R.color.red_EB1515);
                break;
            case 5:/** 审核中*/
                resultStr = "审核中";
                textColor = mContext.getResources().getColor(R.color.blue_017CFF);
                break;
            case 6:/**审核成功*/
                resultStr = "审核成功";
                textColor = mContext.getResources().getColor(R.color.color_9499A9);
                break;
            default:/** 其他状态使用默认值*/
                break;
        }


        // setGone shows the reason view only when showReason is true, so the remark is bound for
        // every status but is visible for status 16 alone.
        helper.setText(R.id.tv_vehicle_no, item.getPlateNumber())
                .setText(R.id.tv_apply_time, item.getSubmitTime())
                .setText(R.id.tv_apply_result, resultStr)
                .setText(R.id.tv_apply_fail_reaseon, item.getRemark())
                .setGone(R.id.tv_apply_fail_reaseon, showReason)
                .setTextColor(R.id.tv_apply_result, textColor);


    }
}
