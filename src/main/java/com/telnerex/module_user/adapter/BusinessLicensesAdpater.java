/*
 * Lists the user's enterprises in a RecyclerView, followed by one footer row. Each item shows
 * orgName, and a click posts BusinessLicensesEvent(0, publicImages) on BusManager. The footer
 * shows the clause address stored under "licenseUrl", and a click posts BusinessLicensesEvent(1,
 * ""). Both clicks are dropped when Tools.isFastClickView() returns true. The footer always sits
 * at position size(), so getItemCount is the list size plus one. getItemViewType also reports
 * TYPE_FOOT there, which decides both the layout inflated and the views the holder looks up.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.event.BusinessLicensesEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

public class BusinessLicensesAdpater extends RecyclerView.Adapter<BusinessLicensesAdpater.MyViewHolder>{
    private Context mContext;
    /**
     * TYPE_ITEM marks enterprise rows and TYPE_FOOT marks the footer.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOT = -1;

    /**
     * 所属企业集合
     */
    private List<EnterpriseInfo> enterpriseInfos = new ArrayList<>();

    /**
     * The list is kept by reference and replaces the default empty list, so it must not be null.
     */
    public BusinessLicensesAdpater(Context context, List<EnterpriseInfo> list) {
        this.mContext = context;
        this.enterpriseInfos = list;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 enterprises, positions 0-2 are items and 3 is the footer. An empty list shows
        // only the footer, at 0.
        if (position == enterpriseInfos.size()) {
            return TYPE_FOOT;
        }
        return TYPE_ITEM;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_FOOT) {

            //实例化核对营业执照--外部网站查询库的footer,
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_business, parent, false);

        } else {
            //绑定所属企业--列表的item
            view = LayoutInflater.from(mContext).inflate(R.layout.item_busliness, parent, false);

        }
        // The holder gets the view type so it looks up only the views in that layout. The other
        // pair of fields stays null.
        return new MyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            holder.certExternalLinkTv.setText(ApiUtils.getClauseAddressByKey(mContext, "licenseUrl"));
            holder.certExternalLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Tools.isFastClickView()) {
                        BusManager.getBus().post(new BusinessLicensesEvent(1, ""));
                    }
                }
            });
        } else {
            holder.certAffiliateTv.setText(enterpriseInfos.get(position).getOrgName());
            holder.certAffiliate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Tools.isFastClickView()) {
                        // The listener captures the position from binding time and reads that
                        // entry's images when clicked.
                        BusManager.getBus().post(new BusinessLicensesEvent(0, enterpriseInfos.get(position).getPublicImages()));

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return enterpriseInfos.size() + 1;

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * 所属企业 item
         */
        private RelativeLayout certAffiliate;
        private TextView certAffiliateTv;

        /**
         * 核对外部网站 footer
         */
        private TextView certExternalLinkTv;
        private LinearLayout certExternalLink;

        /**
         * A footer holder fills only the certExternalLink fields, and an item holder fills only
         * the certAffiliate fields.
         */
        public MyViewHolder(View view, int viewType) {
            super(view);
            if (viewType == TYPE_FOOT) {
                //实例化网站核对
                certExternalLink = (LinearLayout) view.findViewById(R.id.cert_external_link);
                certExternalLinkTv = (TextView) view.findViewById(R.id.cert_external_link_tv);
            } else {
                //实例化所属企业
                certAffiliate = (RelativeLayout) view.findViewById(R.id.cert_affiliate);
                certAffiliateTv = (TextView) view.findViewById(R.id.cert_affiliate_tv);
            }
        }
    }
}
