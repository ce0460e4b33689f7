/*
 * Binds a list of violation records to a RecyclerView, with an optional header view at adapter
 * position 0, and lets the user supply two voucher images per record. Each row's text, status
 * label, slot styling and submit button state come from the record's voucherStatus and its images
 * list. Tapping an editable slot records the row index and slot ("left" or "right") in shared
 * fields, then opens one dialog built once in the constructor. That dialog's two action buttons
 * post a ChooseImgEvent carrying those fields. The submit button posts a PositionEvent with the
 * record's sequence and images.
 */
package com.telnerex.module_order.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.IllegalInfoData;
import com.telnerex.module_base.event.ChooseImgEvent;
import com.telnerex.module_base.event.PositionEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.PreviewPhotoActivity;
import com.telnerex.mylibrary.logger.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every data index is the adapter position minus one while a header is set, and equal to it
 * otherwise; getItemCount, getItemViewType and getRealPosition all keep this offset.
 */
public class ViolationViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null value means no header row; the offset used to map adapter positions to data indices
     * depends on it.
     */
    private View mHeaderView;
    private OnItemClickListener mListener;
    //用来缓存你可能需要实时跟踪位置的ViewHolder,注意了,如果只是在跟踪当前屏幕中的ViewHolder的话,是不需要任何Map,List来缓存的,因为屏幕中要想知道对应的ViewHolder只需要mRecyclerView.findViewHolderForLayoutPosition()就能得到
    private Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<>();
    private Context context ;

    /**
     * The two sample images inside the shared dialog; a slot click shows exactly one of them, the
     * first for the left slot and the second for the right.
     */
    private ImageView order_voucher_img;
    private ImageView order_execution_img;
    private Dialog paymentVoucher_Dialog;
    private TextView order_voucher_title;
    /**
     * Title text last written into the shared dialog.
     */
    private String voucherTitle;
    /**
     * Data index, not adapter position, of the row whose slot opened the dialog; the dialog
     * buttons forward it unchanged in ChooseImgEvent.
     */
    private int clickPos = 0;
    /**
     * "left" for the first image slot, "right" for the second; together with clickPos this tells
     * the event receiver which slot to fill.
     */
    private String clickImg = "";

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    /**
     * Owned by the adapter: addDatas copies entries into this list, so later changes to the
     * caller's list object do not reach it.
     */
    private ArrayList<IllegalInfoData> mDatas =  new ArrayList<>();

    /**
     * Builds the shared dialog before any row is bound, so slot listeners can show it and set its
     * title immediately.
     */
    public ViolationViewAdapter(Context context){
        this.context = context;
        initDialog();
        // Field initializers run before this body, so the later "options = null" declaration is
        // applied first and this builder result is what setRoundImg uses: a placeholder drawable
        // while loading and disk caching.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.vehicle_pic_carleft)
                .cacheOnDisk(true)
                .build();
    }


    //define interface
    interface OnItemClickListener {
        void onItemClick(int pos, String clickImg);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //设置头部视图并通知插入
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Inserting at 0 matches the count growing by one and every data row shifting down one
        // adapter position.
        notifyItemInserted(0);
    }

    public View getHeaderView(){
        return mHeaderView;
    }

    public Map<Integer, RecyclerView.ViewHolder> getViewHolderMap() {
        return viewHolderMap;
    }

    /**
     * Replaces the whole dataset, not appends; a full refresh is signalled because every row may
     * have changed.
     */
    public void addDatas(ArrayList<IllegalInfoData> mDatas){
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when one is set; e.g. with a header and
        // three records, positions 1 to 3 are normal rows.
        if (mHeaderView == null)
            return TYPE_NORMAL;
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //viewType就是返回的 int : getItemViewType(int position)
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new Holder(mHeaderView);
        // Inflated with no parent and not attached; RecyclerView attaches the returned view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_violation_content,null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //这句话一定要在下面的if(getItemViewType(position) == TYPE_HEADER)这句代码之前执行哦
        viewHolderMap.put(position,holder);
        // Header holders have every field null (the Holder constructor skips the lookups), so
        // returning here keeps them from being touched.
        if(getItemViewType(position) == TYPE_HEADER)
            return;

        // Converts the holder's layout position to a data index; the listeners below capture this
        // value, so they act on the record at bind time.
        final int pos = getRealPosition(holder);
        if(holder instanceof Holder){
            final Holder holder1 = (Holder) holder;

            // The amount and score lines append "" so the value becomes a String and the
            // CharSequence overload of setText is used instead of the int resource-id overload.
            holder1.tv_violation_time.setText(mDatas.get(pos).getIllegalTime());
            holder1.tv_violation_address.setText(mDatas.get(pos).getIllegalPlace());
            holder1.tv_violation_amount.setText(mDatas.get(pos).getIllegalAmount()+"");
            holder1.tv_violation_score.setText(mDatas.get(pos).getIllegalPoint()+"");
            holder1.tv_violation_message.setText(mDatas.get(pos).getIllegalContent());
            // Shown by default for every row; only the status "2" and "3" branches hide it.
            holder1.tv_bitianxiang.setVisibility(View.VISIBLE);
            // The 1-based row number is passed as a string, e.g. data index 0 gives "1", before
            // Tools.NumTrans formats it into the title.
            final String order_title_num = "违章"+ Tools.NumTrans(ComUtility.objectToString(pos+1));
            holder1.violation_title_num.setText(order_title_num);
            final String voucherStatus = mDatas.get(pos).getVoucherStatus();
            final List<String> img = mDatas.get(pos).getImages();
            // Visible by default; only the status "2" branch can hide it again.
            holder1.ly_violation_result.setVisibility(View.VISIBLE);
            // With a null or empty status none of the branches below run, and only the texts above
            // and the image loading further down apply.
            if(!TextUtils.isEmpty(voucherStatus)){
                // Hidden here for every status; the "4" branch re-shows it with the review result.
                holder1.order_failure_reason.setVisibility(View.GONE);
                // Read-only layout: no add prompts, reupload labels, green corners or submit
                // button, and a gray status label.
                if(voucherStatus.equals("2")){
                    //处理成功
                    holder1.rl_violation_bg_corner1.setBackground(null);
                    holder1.rl_violation_bg_corner2.setBackground(null);
                    holder1.ly_green_add1.setVisibility(View.GONE);
                    holder1.ly_green_add2.setVisibility(View.GONE);
                    holder1.tv_violation_reupload1.setVisibility(View.GONE);
                    holder1.tv_violation_reupload2.setVisibility(View.GONE);
                    holder1.tv_illegal_status.setText("违章已处理");
                    holder1.tv_illegal_status.setTextColor(context.getResources().getColor(R.color.gray));
                    holder1.btn_violation.setVisibility(View.GONE);
                    holder1.tv_violation_result.setText("违章处理凭证");
                    holder1.tv_bitianxiang.setVisibility(View.GONE);
                    // ll_voucher is shown when at least one image entry exists; ll_violation2 ends
                    // visible only when a two-entry list has a non-empty second entry, since that
                    // check runs after the first.
                    if(img != null && img.size() > 0){
                        holder1.ll_voucher.setVisibility(View.VISIBLE);
                        if (img.size()==2){
                            if(!TextUtils.isEmpty(img.get(0))){
                                holder1.ll_violation2.setVisibility(View.INVISIBLE);
                            }
                            if(!TextUtils.isEmpty(img.get(1))){
                                holder1.ll_violation2.setVisibility(View.VISIBLE);
                            }
                        } else if(img.size()==1){
                            if(!TextUtils.isEmpty(img.get(0))){
                                holder1.ll_violation2.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        holder1.ll_voucher.setVisibility(View.GONE);
                        holder1.ly_violation_result.setVisibility(View.VISIBLE);
                    }
                    // Evaluated last in this branch, so imagesFlag overrides every visibility set
                    // above; e.g. a flag of 0 hides the voucher row even with two stored images.
                    if(mDatas.get(pos).getImagesFlag() == 0){
                        holder1.ll_voucher.setVisibility(View.GONE);
                        holder1.ly_violation_result.setVisibility(View.GONE);
                    } else {
                        holder1.ll_voucher.setVisibility(View.VISIBLE);
                        holder1.ly_violation_result.setVisibility(View.VISIBLE);
                    }
                }else if(voucherStatus.equals("3")) {
                    //审核中
                    holder1.rl_violation_bg_corner1.setBackground(null);
                    // Pending review is read-only as well: the voucher area stays visible but the
                    // submit button and all add prompts are hidden.
                    holder1.rl_violation_bg_corner2.setBackground(null);
                    holder1.ly_green_add1.setVisibility(View.GONE);
                    holder1.ly_green_add2.setVisibility(View.GONE);
                    holder1.tv_violation_reupload1.setVisibility(View.GONE);
                    holder1.tv_violation_reupload2.setVisibility(View.GONE);
                    holder1.tv_illegal_status.setText("审核处理中");
                    holder1.tv_illegal_status.setTextColor(context.getResources().getColor(R.color.text_shop_view1));
                    holder1.tv_violation_result.setText("违章处理凭证已上传，后台审核中…");
                    holder1.btn_violation.setVisibility(View.GONE);
                    holder1.ll_voucher.setVisibility(View.VISIBLE);
                    holder1.tv_bitianxiang.setVisibility(View.GONE);
                    if(img != null && img.size() > 0){
                        if (img.size()==2){
                            if(!TextUtils.isEmpty(img.get(0))){
                                holder1.ll_violation2.setVisibility(View.INVISIBLE);
                            }
                            if(!TextUtils.isEmpty(img.get(1))){
                                holder1.ll_violation2.setVisibility(View.VISIBLE);
                            }
                        } else if(img.size()==1){
                            if(!TextUtils.isEmpty(img.get(0))){
                                holder1.ll_violation2.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }else if(voucherStatus.equals("4")) {
                    //审核未通过
                    holder1.rl_violation_bg_corner1.setBackground(null);
                    // A rejected record starts with both slots showing reupload labels and no add
                    // prompts, and the submit button relabelled; the size-1 case below then turns
                    // the second slot back into an add prompt.
                    holder1.rl_violation_bg_corner2.setBackground(null);
                    holder1.ly_green_add1.setVisibility(View.GONE);
                    holder1.ly_green_add2.setVisibility(View.GONE);
                    holder1.tv_violation_reupload1.setVisibility(View.VISIBLE);
                    holder1.tv_violation_reupload2.setVisibility(View.VISIBLE);
                    holder1.tv_illegal_status.setText("审核未通过");
                    holder1.tv_illegal_status.setTextColor(context.getResources().getColor(R.color.violation_red));
                    holder1.order_failure_reason.setVisibility(View.VISIBLE);
                    // Appending "" converts the review result to a String before display.
                    holder1.order_failure_reason.setText(mDatas.get(pos).getReviewResult()+"");
                    holder1.tv_violation_result.setText("违章处理凭证");
                    holder1.btn_violation.setVisibility(View.VISIBLE);
                    holder1.btn_violation.setText("重新提交");
                    holder1.ll_violation2.setVisibility(View.VISIBLE);
                    holder1.ll_voucher.setVisibility(View.VISIBLE);
                    // The record's own isClick flag decides whether resubmitting is allowed; both
                    // the enabled state and the background are switched so they stay in step.
                    if(mDatas.get(pos).isClick()){
                        holder1.btn_violation.setEnabled(true);
                        holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_long_pressed);
                    } else {
                        holder1.btn_violation.setEnabled(false);
                        holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_disabled);
                    }
                    // With a single entry, only the first slot counts as filled, so the second
                    // gets the green corner and add prompt back.
                    if(img != null && img.size() > 0){
                        if (img.size()==2){
                            if(!TextUtils.isEmpty(img.get(0))){

                            }
                            if(!TextUtils.isEmpty(img.get(1))){

                            }
                        } else if(img.size()==1){
                            holder1.rl_violation_bg_corner2.setBackgroundResource(R.drawable.violation_corner_green);
                            holder1.ly_green_add2.setVisibility(View.VISIBLE);
                            holder1.tv_violation_reupload2.setVisibility(View.GONE);
                        }
                    }
                }else if(voucherStatus.equals("0") || voucherStatus.equals("1")){
                    //违章未处理
                    holder1.tv_illegal_status.setText("违章未处理");
                    // Status "0" and "1" are the editable states: both slots accept images and the
                    // submit button reads as a first submission.
                    holder1.tv_violation_result.setText("违章处理凭证");
                    holder1.tv_illegal_status.setTextColor(context.getResources().getColor(R.color.violation_red));
                    holder1.btn_violation.setVisibility(View.VISIBLE);
                    holder1.btn_violation.setText("提交");
                    holder1.ll_violation2.setVisibility(View.VISIBLE);
                    holder1.ll_voucher.setVisibility(View.VISIBLE);
                    if(img != null && img.size() > 0){
                        // For status "0" index 1 is read only when the list holds two entries.
                        // The lines below set the "both filled" look, and the branches that
                        // follow then override one slot.
                        if (voucherStatus.equals("0"))
                        {
                            holder1.ly_green_add1.setVisibility(View.GONE);
                            holder1.ly_green_add2.setVisibility(View.GONE);
                            holder1.tv_violation_reupload1.setVisibility(View.VISIBLE);
                            holder1.tv_violation_reupload2.setVisibility(View.VISIBLE);
                            holder1.btn_violation.setEnabled(true);
                            holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_long_pressed);
                            holder1.rl_violation_bg_corner1.setBackground(null);
                            holder1.rl_violation_bg_corner2.setBackground(null);
                            // Case table for status "0": both entries filled keeps the defaults
                            // above with submit enabled; e.g. a two-entry list with an empty first
                            // and filled second entry takes the next branch.
                            if(!TextUtils.isEmpty(img.get(0)) && img.size()==2 && !TextUtils.isEmpty(img.get(1))){

                            } else if(img.size()==2 && !TextUtils.isEmpty(img.get(1))){
                                holder1.rl_violation_bg_corner1.setBackgroundResource(R.drawable.violation_corner_green);
                                holder1.ly_green_add1.setVisibility(View.VISIBLE);
                                holder1.tv_violation_reupload1.setVisibility(View.GONE);
                                holder1.btn_violation.setEnabled(false);
                                holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_disabled);
                            } else if(!TextUtils.isEmpty(img.get(0))){
                                holder1.rl_violation_bg_corner2.setBackgroundResource(R.drawable.violation_corner_green);
                                holder1.ly_green_add2.setVisibility(View.VISIBLE);
                                holder1.tv_violation_reupload2.setVisibility(View.GONE);
                            } else {
                                // Every entry is empty: both slots become add prompts and submit
                                // is disabled.
                                holder1.rl_violation_bg_corner1.setBackgroundResource(R.drawable.violation_corner_green);
                                holder1.rl_violation_bg_corner2.setBackgroundResource(R.drawable.violation_corner_green);
                                holder1.ly_green_add1.setVisibility(View.VISIBLE);
                                holder1.ly_green_add2.setVisibility(View.VISIBLE);
                                holder1.tv_violation_reupload1.setVisibility(View.GONE);
                                holder1.tv_violation_reupload2.setVisibility(View.GONE);
                                holder1.btn_violation.setEnabled(false);
                                holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_disabled);
                            }
                        } else {
                            // For status "1" each slot is styled on its own: a non-empty entry
                            // shows the reupload label, an empty one the green add prompt.
                            if(img.size()==2){
                                if(!TextUtils.isEmpty(img.get(0))){
                                    holder1.ly_green_add1.setVisibility(View.GONE);
                                    holder1.tv_violation_reupload1.setVisibility(View.VISIBLE);
                                    holder1.rl_violation_bg_corner1.setBackground(null);
                                } else {
                                    holder1.ly_green_add1.setVisibility(View.VISIBLE);
                                    holder1.tv_violation_reupload1.setVisibility(View.GONE);
                                    holder1.rl_violation_bg_corner1.setBackgroundResource(R.drawable.violation_corner_green);
                                }
                                if(!TextUtils.isEmpty(img.get(1))){
                                    holder1.ly_green_add2.setVisibility(View.GONE);
                                    holder1.tv_violation_reupload2.setVisibility(View.VISIBLE);
                                    holder1.rl_violation_bg_corner2.setBackground(null);
                                } else {
                                    holder1.ly_green_add2.setVisibility(View.VISIBLE);
                                    holder1.tv_violation_reupload2.setVisibility(View.GONE);
                                    holder1.rl_violation_bg_corner2.setBackgroundResource(R.drawable.violation_corner_green);
                                }
                            } else if(img.size()==1){
                                // A one-entry list is treated as first slot filled, second slot
                                // empty, without checking whether that entry is blank.
                                holder1.ly_green_add1.setVisibility(View.GONE);
                                holder1.tv_violation_reupload1.setVisibility(View.VISIBLE);
                                holder1.rl_violation_bg_corner1.setBackground(null);
                                holder1.ly_green_add2.setVisibility(View.VISIBLE);
                                holder1.tv_violation_reupload2.setVisibility(View.GONE);
                                holder1.rl_violation_bg_corner2.setBackgroundResource(R.drawable.violation_corner_green);
                            }
                            // Unlike status "0", the submit state here ignores which slots are
                            // filled and follows only the record's isClick flag.
                            if(mDatas.get(pos).isClick()){
                                holder1.btn_violation.setEnabled(true);
                                holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_long_pressed);
                            } else {
                                holder1.btn_violation.setEnabled(false);
                                holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_disabled);
                            }
                        }
                    } else {
                        // No image list or an empty one: both slots reset to add prompts, images
                        // cleared and submit disabled, regardless of isClick.
                        holder1.rl_violation_bg_corner1.setBackgroundResource(R.drawable.violation_corner_green);
                        holder1.rl_violation_bg_corner2.setBackgroundResource(R.drawable.violation_corner_green);
                        holder1.ly_green_add1.setVisibility(View.VISIBLE);
                        holder1.ly_green_add2.setVisibility(View.VISIBLE);
                        holder1.tv_violation_reupload1.setVisibility(View.GONE);
                        holder1.tv_violation_reupload2.setVisibility(View.GONE);
                        holder1.btn_violation.setEnabled(false);
                        holder1.btn_violation.setBackgroundResource(R.drawable.order_btn_disabled);
                        holder1.img_violation1.setImageResource(0);
                        holder1.img_violation2.setImageResource(0);
                    }

                }
            }
            // Clearing the tags stops a network load started by an earlier binding of this
            // recycled view from applying its bitmap, because setRoundImg's callback checks the
            // tag against its own url.
            holder1.img_violation1.setTag(null);
            holder1.img_violation2.setTag(null);
            // Entries that name an existing local file are decoded directly; anything else is
            // passed to ImageLoader as a url, and an empty entry clears its slot.
            if(img != null && img.size() > 0) {
                if (img.size() == 2) {
                    if (!TextUtils.isEmpty(img.get(0))) {
                        // Built only to test existence; an entry that is a remote url is not an
                        // existing file, so it falls through to the network path.
                        boolean isExist = new File(img.get(0)).exists();
                        if (isExist) {
                            setSDRoundImg(img.get(0), holder1.img_violation1);
                        } else {
                            setRoundImg(img.get(0), holder1.img_violation1);
                        }
                    } else {
                        holder1.img_violation1.setImageResource(0);
                    }
                    if (!TextUtils.isEmpty(img.get(1))) {
                        boolean isExist = new File(img.get(1)).exists();
                        if (isExist) {
                            setSDRoundImg(img.get(1), holder1.img_violation2);
                        } else {
                            setRoundImg(img.get(1), holder1.img_violation2);
                        }

                    } else {
                        holder1.img_violation2.setImageResource(0);
                    }
                } else if (img.size() == 1) {
                    if (!TextUtils.isEmpty(img.get(0))) {
                        boolean isExist = new File(img.get(0)).exists();
                        if (isExist) {
                            setSDRoundImg(img.get(0), holder1.img_violation1);
                        } else {
                            setRoundImg(img.get(0), holder1.img_violation1);
                        }

                    } else {
                        holder1.img_violation1.setImageResource(0);
                    }
                }
            }


            // A new listener is installed on every bind, replacing the one from the view's
            // previous record.
            holder1.btn_violation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ComUtility.isFastClick(3000)) return;//判断按钮点击不能<3秒
                    // Reads the record through the captured data index, so the event carries that
                    // record's sequence and current images list.
                    String seq = mDatas.get(pos).getIllegalSeq();
                    EventBus.getDefault().post(new PositionEvent(seq,mDatas.get(pos).getImages()));
                }
            });
            //保存凭证
            holder1.ly_green_add1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left slot's dialog shows order_voucher_img and hides
                    // order_execution_img; clickPos and clickImg are set after show, but the
                    // dialog buttons only read them once the user taps.
                    voucherTitle = "缴款凭证（以下任一凭证均可）";
                    order_voucher_title.setText(voucherTitle);
                    order_voucher_img.setVisibility(View.VISIBLE);
                    order_execution_img.setVisibility(View.GONE);
                    paymentVoucher_Dialog.show();
                    clickPos = pos;
                    clickImg = "left";
                }
            });

            holder1.img_violation1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In editable statuses ("0", "1", "4") tapping the image opens the dialog to
                    // replace it; in any other status, including an empty one, it opens a preview
                    // instead.
                    if("0".equals(voucherStatus) || "1".equals(voucherStatus)|| "4".equals(voucherStatus)){
                        voucherTitle = "缴款凭证（以下任一凭证均可）";
                        order_voucher_title.setText(voucherTitle);
                        order_voucher_img.setVisibility(View.VISIBLE);
                        order_execution_img.setVisibility(View.GONE);
                        paymentVoucher_Dialog.show();
                        clickPos = pos;
                        clickImg = "left";
                    }else {
                        // Previews only when the first entry is non-empty; the path or url is
                        // passed under the "photo" extra.
                        if(img != null && img.size() > 0){
                            if (!TextUtils.isEmpty(img.get(0))){
                                Intent intent = new Intent(context, PreviewPhotoActivity.class);
                                intent.putExtra("photo", img.get(0));
                                context.startActivity(intent);
                            }

                        }

                    }
                }
            });

            //保存告知书
            holder1.ly_green_add2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the left slot: shows order_execution_img and records "right" so
                    // the chosen image goes to the second slot.
                    voucherTitle = "处罚决定书";
                    order_voucher_title.setText(voucherTitle);
                    order_voucher_img.setVisibility(View.GONE);
                    order_execution_img.setVisibility(View.VISIBLE);
                    paymentVoucher_Dialog.show();
                    clickPos = pos;
                    clickImg = "right";
                }
            });
            holder1.img_violation2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same status rule as the first image: editable statuses reopen the dialog for
                    // the right slot, others preview.
                    if("0".equals(voucherStatus) || "1".equals(voucherStatus)|| "4".equals(voucherStatus)){
                        voucherTitle = "处罚决定书";
                        order_voucher_title.setText(voucherTitle);
                        order_voucher_img.setVisibility(View.GONE);
                        order_execution_img.setVisibility(View.VISIBLE);
                        paymentVoucher_Dialog.show();
                        clickPos = pos;
                        clickImg = "right";
                    }else {
                        if(img != null && img.size() > 0){
                            // Reads index 1 once the list holds any entry, so the preview uses the
                            // second entry.
                            if (!TextUtils.isEmpty(img.get(1))){
                                Intent intent = new Intent(context, PreviewPhotoActivity.class);
                                intent.putExtra("photo", img.get(1));
                                context.startActivity(intent);
                            }

                        }

                    }
                }
            });
        }
    }

    //在其他方法中要操作item的位置时,一定要调用这个方法来获取真实的位置,否则会有数组越界的问题
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position; e.g. with a header, layout position 3 maps to data index 2,
        // and without one to index 3.
        final int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header; e.g. five records with a header give six rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
    }
    /**
     * Same holder class serves header and content rows; only content rows get their child views
     * looked up.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView tv_illegal_status;
        TextView tv_violation_time;
        TextView tv_violation_address;
        TextView tv_violation_amount;
        TextView tv_violation_score;
        TextView tv_violation_message;
        TextView tv_bitianxiang;
        TextView violation_title_num;
        RelativeLayout rl_violation_bg_corner1;
        RelativeLayout rl_violation_bg_corner2;
        RelativeLayout ly_green_add1;
        RelativeLayout ly_green_add2;
        TextView tv_violation_reupload1;
        TextView tv_violation_reupload2;
        ImageView img_violation1;
        ImageView img_violation2;
        TextView tv_violation_result;
        Button btn_violation;
        LinearLayout ll_voucher;
        LinearLayout ll_violation1;
        LinearLayout ll_violation2;
        TextView order_failure_reason;
        RelativeLayout ly_violation_result;




        public Holder(View view) {
            super(view);
            // The header view does not contain these ids, so lookups are skipped and all fields
            // stay null for it.
            if(view == mHeaderView)
                return;

            tv_illegal_status = view.findViewById(R.id.tv_illegal_status);
            tv_violation_time = view.findViewById(R.id.tv_violation_time);
            tv_violation_address = view.findViewById(R.id.tv_violation_address);
            tv_violation_amount = view.findViewById(R.id.tv_violation_amount);
            tv_violation_score = view.findViewById(R.id.tv_violation_score);
            tv_violation_message = view.findViewById(R.id.tv_violation_message);
            tv_bitianxiang = view.findViewById(R.id.tv_bitianxiang);
            violation_title_num = view.findViewById(R.id.violation_title_num);
            rl_violation_bg_corner1 = view.findViewById(R.id.rl_violation_bg_corner1);
            rl_violation_bg_corner2 = view.findViewById(R.id.rl_violation_bg_corner2);
            ly_green_add1 = view.findViewById(R.id.ly_green_add1);
            ly_green_add2 = view.findViewById(R.id.ly_green_add2);
            tv_violation_reupload1 = view.findViewById(R.id.tv_violation_reupload1);
            tv_violation_reupload2 = view.findViewById(R.id.tv_violation_reupload2);
            img_violation1 = view.findViewById(R.id.img_violation1);
            img_violation2 = view.findViewById(R.id.img_violation2);
            tv_violation_result = view.findViewById(R.id.tv_violation_result);
            btn_violation = view.findViewById(R.id.btn_violation);
            ll_voucher = view.findViewById(R.id.ll_voucher);
            ll_violation1 = view.findViewById(R.id.ll_violation1);
            ll_violation2 = view.findViewById(R.id.ll_violation2);
            order_failure_reason = view.findViewById(R.id.order_failure_reason);
            ly_violation_result = view.findViewById(R.id.ly_violation_result);


        }
    }

    private void initDialog() {
        // One dialog serves every row; the row and slot it acts for come from clickPos and
        // clickImg, set just before it is shown.
        paymentVoucher_Dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.order_payment_voucher, null);
        paymentVoucher_Dialog.setContentView(view);
        paymentVoucher_Dialog.setCancelable(true);
        Window window = paymentVoucher_Dialog.getWindow();
        // getWindow is called on a dialog that has content set, so the animation style applies
        // whenever it is shown.
        window.setWindowAnimations(R.style.dialogWindow); // 设置窗口弹出动画
        order_voucher_title = (TextView) view.findViewById(R.id.order_voucher_title);
        TextView take_photo_tv = (TextView) view.findViewById(R.id.order_take_photo_tv);
        TextView picture_tv = (TextView) view.findViewById(R.id.order_picture_tv);
        TextView cancle_tv = (TextView) view.findViewById(R.id.order_cancle_tv);
        order_voucher_img = (ImageView) view.findViewById(R.id.order_voucher_img);
        order_execution_img = (ImageView) view.findViewById(R.id.order_execution_img);
        take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentVoucher_Dialog.dismiss();
                // Dismisses first, then posts 1 with the stored row index and slot; the subscriber
                // decides how to obtain the image.
                EventBus.getDefault().post(new ChooseImgEvent(1,clickPos,clickImg));
            }
        });
        picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentVoucher_Dialog.dismiss();
                // Same as the other action, but posts 2 as the first argument so the subscriber
                // can tell the two actions apart.
                EventBus.getDefault().post(new ChooseImgEvent(2,clickPos,clickImg));
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; clickPos and clickImg keep their last values until the next slot
                // click.
                paymentVoucher_Dialog.dismiss();
            }
        });

    }

    /**
     * Set to null here, then replaced in the constructor, which runs after field initializers.
     */
    private DisplayImageOptions options = null;

    private void setRoundImg(String url, final ImageView imageView) {
        AppLog.e("setRoundImg","setRoundImg");
        // The tag records which url this view currently expects; onLoadingComplete compares
        // against it before applying a result.
        imageView.setTag(url);

        // This loads asynchronously and applies the result to the view captured here, if that
        // view is still tagged with this url. On failure or cancellation the view is left as it
        // was.
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason
                    failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap
                    loadedImage) {
                // Drops the bitmap if the view was rebound or had its tag cleared since the load
                // began, e.g. a recycled row now showing another record.
                if (imageUri == null || !imageUri.equals(imageView.getTag())) return;
                // Wraps the loaded bitmap so corners can be rounded without altering the bitmap
                // itself.
                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), loadedImage);
                bitmapDrawable.getPaint().setAntiAlias(true);
                // The radius is in pixels, so the rounding is the same pixel size on every screen
                // density.
                bitmapDrawable.setCornerRadius(15);
                imageView.setImageDrawable(bitmapDrawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });



    }

    /**
     * Evaluated when the adapter is created, since field initializers run before the constructor
     * body; it is a directory under the external storage root.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/illimg/";

    private void setSDRoundImg(String url, final ImageView imageView) {
        AppLog.e("setSDRoundImg","setSDRoundImg");
        // Decodes the whole file synchronously on the calling thread during binding, with no
        // sampling, and sets no tag, so nothing later checks this result against a url.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        bitmapDrawable.getPaint().setAntiAlias(true);
        // Uses the same anti-aliasing and 15-pixel corner radius as setRoundImg, so local and
        // downloaded images look alike.
        bitmapDrawable.setCornerRadius(15);
        imageView.setImageDrawable(bitmapDrawable);

    }
}
