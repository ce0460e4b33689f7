/*
 * Shows one traffic violation's details and lets the user attach voucher photos to each entry.
 * initView reads the four arguments, builds the list with a header, empties the photo directory
 * through the presenter and asks it for the violation data by illSeq. The presenter answers
 * through getViolationList, which fills the header and adapter and fills mDatas, the list that
 * later image events edit in place. Image picks arrive as Setimage events over EventBus. A
 * PositionEvent hands the chosen images to the presenter for upload. The presenter also toggles
 * the two dialogs, and onDestroy dismisses and releases them.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.IllegalInfoData;
import com.telnerex.module_base.event.PositionEvent;
import com.telnerex.module_base.event.Setimage;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.adapter.ViolationViewAdapter;
import com.telnerex.module_order.mvp.presenter.ViolationPresenter;
import com.telnerex.module_order.mvp.view.ViolationView;
import com.telnerex.module_order.utils.TopSnapLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ViolationFragment extends BaseMvpFragment<ViolationView, ViolationPresenter> implements ViolationView {
    private TextView tv_illegal_count, tv_vin6, tv_vin_number;
    private Dialog loadingDialog;
    private Dialog uploadingDialog;
    private RecyclerView mRecyclerView;//列表
    private ViolationViewAdapter mAdapter;//列表适配器
    /**
     * Shared by getViolationList, the refresh listener and setImage; setImage looks items up by
     * event position, so while this is empty (before the first load or after a refresh) every
     * image event is ignored.
     */
    private ArrayList<IllegalInfoData> mDatas = new ArrayList<>();//列表数据
    private TopSnapLayoutManager mLayoutManager;
    private TextView order_about_violation;
    private TextView order_illegal_message_tv;
    private TextView order_violation_status_tv;
    private CustomDialog custom;
    /**
     * Emptied by the presenter each time the view is built, so photos from an earlier visit are
     * not kept.
     */
    private String directoryPath = Environment.getExternalStorageDirectory()
            + "/dalrebex/illimg/";//照片存放路径
    private RefreshLayout refreshLayout;
    private LinearLayout ly_violation_error;
    private LinearLayout violation_back;
    /**
     * These four stay "" only if no arguments were set; initView overwrites them with the Bundle
     * values, which are null for a missing key.
     */
    public String illSeq = "";
    public String illVehicle = "";
    public String orderSeq = "";
    public String vin = "";

    /**
     * Arguments go through a Bundle so they survive re-creation of the fragment; initView reads
     * them back with the same four keys.
     */
    public static ViolationFragment newInstance(String illSeq,String illVehicle,String orderSeq,String vin) {
        ViolationFragment fragment = new ViolationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("illSeq", illSeq);
        bundle.putString("illVehicle", illVehicle);
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public ViolationPresenter initPresenter() {
        return new ViolationPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_violation;
    }

    @Override
    protected String getToolbarTitle() {
        return "交通违章";
    }


    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            illSeq = bundle.getString("illSeq");
            illVehicle = bundle.getString("illVehicle");
            orderSeq = bundle.getString("orderSeq");
            vin = bundle.getString("vin");
        }
        // One dialog per presenter callback pair: loadingDialog backs show/hideProgressDialog and
        // uploadingDialog backs show/dismissUploadingDialog.
        custom = new CustomDialog();
        loadingDialog = custom.loadingDialog(_mActivity, "加载中...");
        uploadingDialog = custom.loadingDialog(_mActivity, "上传中...");

        refreshLayout = view.findViewById(R.id.refreshLayout);
        ly_violation_error = view.findViewById(R.id.ly_violation_error);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview_violation);//列表
        // The custom manager is kept in a field because setImage scrolls through it after each
        // photo change.
        mLayoutManager = new TopSnapLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ViolationViewAdapter(_mActivity);
        mRecyclerView.setAdapter(mAdapter);
        // Must run after the adapter is created, since it calls mAdapter.setHeaderView; it also
        // binds the header TextViews that getViolationList writes to.
        setRecyclerViewHeader(mRecyclerView);
        violation_back = view.findViewById(R.id.back_ll);
        order_about_violation = view.findViewById(R.id.commit_tv);
        order_about_violation.setTextColor(getResources().getColor(R.color.textcolor));
        order_about_violation.setText("处理违章");
        if (presenter != null) {
            // The directory is created first so that the presenter's delete call always receives
            // an existing folder.
            File file = new File(directoryPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            presenter.deleteFileFromPath(file);//删除文件夹里的所有图片
            presenter.queryIllegalInfo(illSeq);
        }
        // Listeners are wired last because they need every view bound above, including the
        // header's order_illegal_message_tv.
        initEvent();
    }

    private void setRecyclerViewHeader(RecyclerView mRecyclerView) {
        // Inflating against the RecyclerView with attachToRoot false gives the header the list's
        // layout params while leaving attachment to the adapter.
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.order_violation_header, mRecyclerView, false);
        tv_illegal_count = header.findViewById(R.id.tv_illegal_count);
        tv_vin6 = header.findViewById(R.id.tv_vin6);
        tv_vin_number = header.findViewById(R.id.tv_vin_number);

        order_violation_status_tv = header.findViewById(R.id.order_violation_status_tv);
        order_illegal_message_tv = header.findViewById(R.id.order_illegal_message_tv);

        mAdapter.setHeaderView(header);

    }

    private void initEvent() {
        //返回
        violation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The back button closes the host activity through its static instance; if that
                // instance is null the tap does nothing.
                if (ViolationActivity.instance != null) {
                    ViolationActivity.instance.finish();
                }

            }
        });

        order_about_violation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With a known city, the user goes straight to the handling screen. Otherwise the
                // city picker opens.
                if (!TextUtils.isEmpty(MapUtil.getCity())) {
                    Intent intent = new Intent(_mActivity, DealViolationActivity.class);
                    intent.putExtra("city", MapUtil.getCity());
                    intent.putExtra("illSeq", illSeq);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(_mActivity, ViolationCityActivity.class);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                }
            }
        });
        // This listener only records the click for analytics and has no other effect.
        order_illegal_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
       refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is stopped at once, not when the query returns. mDatas is emptied so
                // that image events are ignored until the new list arrives.
                refreshlayout.finishRefresh(true);
                mDatas.clear();
                if (presenter != null) {
                    presenter.queryIllegalInfo(illSeq);
                }
            }
        });

    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void getViolationList(IllegalInfoBean bean) {
        if (bean != null) {
            // The count label shows the illVehicle argument, not a value from the response.
            tv_illegal_count.setText(illVehicle+"");//违章总数
            tv_vin6.setText(bean.getEngineId());
            tv_vin_number.setText(bean.getVin());
            //返回违章列表信息不为空，填充适配器，是违章列表ui显示
            if (bean.getIllegalList() != null && bean.getIllegalList().size() > 0) {
                // mDatas now refers to the response's list, so setImage edits the same item
                // objects that were handed to the adapter.
                mDatas = bean.getIllegalList();
                mAdapter.addDatas(mDatas);


                // illenagel stays true only if every item's voucherStatus is "2"; for statuses
                // ["2","3"] the loop stops at index 1 with false and the error layout stays
                // visible.
                boolean illenagel = true;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (!"2".equals(mDatas.get(i).getVoucherStatus())) {//只有违章列表全部是已处理才是已经处理
                        illenagel = false;
                        break;
                    }
                }
                if (illenagel) {//全部已经处理
                    ly_violation_error.setVisibility(View.GONE);
                    tv_illegal_count.setTextColor(_mActivity.getResources().getColor(R.color.title_sliver));
                }
                // The status label follows the first item alone; a first item with "4" shows the
                // review-failed text in red even if later items are "2".
                IllegalInfoData data = mDatas.get(0);
                if (data != null) {
                    String illegalStatus = data.getVoucherStatus();//违章处理状态
                    //(0未处理，2已处理，3处理中，4审核未通过)
                    if (!TextUtils.isEmpty(illegalStatus)) {
                        if (illegalStatus.equals("2")) {//已处理
                            order_violation_status_tv.setText("违章已处理");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.gray1));
                        } else if (illegalStatus.equals("3")) {//处理中
                            order_violation_status_tv.setText("违章处理中");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
                        } else if (illegalStatus.equals("4")) {
                            order_violation_status_tv.setText("审核未通过");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.violation_red));
                        } else if (illegalStatus.equals("0") || illegalStatus.equals("1")) {
                            order_violation_status_tv.setText("违章未处理");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.violation_red));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void submitVoucherPicture() {

    }

    @Override
    public void showUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.show();
        }
    }

    @Override
    public void dismissUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the dialogs after dismissing makes any later presenter callback skip them
        // through its null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
            uploadingDialog = null;
        }
    }

    /**
     * Each item holds two image slots: index 0 for the left pick and index 1 for the right. On an
     * empty list a "" placeholder fills the other slot. For example, [] plus a right pick gives
     * ["", path], and [] plus a left pick gives [path, ""]. Only a left pick sets click to true.
     * A position outside mDatas is ignored, and posLocation must not be null.
     */
    @Subscribe
    public void setImage(Setimage setimage) {//违章用户选择图片，这里显示
        final int position = setimage.getPos();
        String posLocation = setimage.getPosLocation();
        String imgpath = setimage.getImgpath();
        // Positions are indices into mDatas, which excludes the header row.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        List<String> listImg = mDatas.get(position).getImages();
        // A null image list means no change and no list refresh.
        if (listImg != null) {
            if (listImg.size() == 0) {//如果没有图片
                if (posLocation.equals("left")) {
                    mDatas.get(position).getImages().add(imgpath);
                    listImg.add("");
                    mDatas.get(position).setClick(true);
                }
                if (posLocation.equals("right")) {
                    listImg.add("");
                    mDatas.get(position).getImages().add(imgpath);
                }
            } else if (listImg.size() == 1) {
                if (posLocation.equals("left")) {
                    mDatas.get(position).getImages().set(0, imgpath);
                    mDatas.get(position).setClick(true);
                }
                if (posLocation.equals("right")) {
                    mDatas.get(position).getImages().add(imgpath);
                }

            } else if (listImg.size() == 2) {
                if (posLocation.equals("left")) {
                    mDatas.get(position).getImages().set(0, imgpath);
                    mDatas.get(position).setClick(true);
                }
                if (posLocation.equals("right")) {
                    mDatas.get(position).getImages().set(1, imgpath);
                }
            }

            // EventBus's default posting mode runs this handler on the poster's thread, so the
            // adapter update is moved to the UI thread.
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addDatas(mDatas);
                    // Adds 1 because the header occupies adapter position 0; for position 2 the
                    // list snaps to row 3.
                    mLayoutManager.scrollToPositionWithOffset((position + 1), 0);

                }
            });
        }
    }

    @Subscribe
    public void uploadImg(String location) {


    }

    @Subscribe
    public void submitMeessage(PositionEvent positionEvent) {

        // Only events carrying at least one image reach the presenter, together with this
        // fragment's illSeq.
        if (positionEvent != null && positionEvent.getImages().size() > 0) {// 去服务器上传图片
            presenter.initOssData(positionEvent, positionEvent.getImages(), illSeq);
        }


    }


}
