/*
 * Wraps one map payload (a shop, vehicle, city or other object) as a ClusterItem and draws the
 * Baidu map marker bitmap that stands for it. getPosition takes coordinates from the payload when
 * it is a ShopInfo or VehileListBean, and falls back to mLatLng otherwise. getBitmapDescriptor
 * goes through markerViewDefault, which picks a builder by payload type and the current selected
 * value. Each builder inflates a fresh layout, fills it from the payload and from icon PNGs in the
 * app cache directory, then turns the view into a BitmapDescriptor. The selected field and the
 * per-instance mBackDrawAbles drawable cache are shared by all builders, so call setSelected
 * before asking for the bitmap.
 */
package com.telnerex.module_base.map.clusterutil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.logger.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 聚合点实体类
 */
public class ItemBean<T> implements ClusterItem
{
    /**
     * Position used only when the payload is neither ShopInfo nor VehileListBean; for those two,
     * getPosition ignores this field.
     */
    public LatLng mLatLng;

    /**
     * Count passed in by the constructor and returned by getNum; nothing in this class uses it for
     * drawing.
     */
    private int num = 0;
    /**
     * Marker state read at render time: 0 default, 1 selected, 2 car with fence view, 3 and 4
     * return-shop markers (4 being the selected form).
     */
    private int selected = 0;
    private T data;

    /**
     * Decoded icons keyed by icon number string, plus count + "0" for the fixed zero-vehicle icon;
     * entries are never removed, so a cached icon is reused even if its file changes on disk.
     */
    private Map<String, BitmapDrawable> mBackDrawAbles = new HashMap<>();
    /**
     * Used to build cache-directory icon paths; a null context makes Objects.requireNonNull throw
     * when a shop icon path is built.
     */
    private Context mContext;

    /**
     * Fields are stored as given, with no checks; data may be any type and decides which marker is
     * drawn.
     */
    public ItemBean(Context context,LatLng latLng , int num, T data)
    {
        this.mContext = context;
        this.mLatLng = latLng;
        this.num = num;
        this.data = data;
    }

    public int getNum()
    {
        return num;
    }

    public T getData()
    {
        return data;
    }

    @Override
    public LatLng getPosition()
    {
        // Shops and vehicles report their own coordinates, so changing mLatLng does not move their
        // markers.
        if(data instanceof ShopInfo )
        {
            ShopInfo shopInfo=(ShopInfo)data;
            return shopInfo.getmLatLng();
        }else if(data instanceof VehileListBean )
        {
            VehileListBean shopInfo=(VehileListBean)data;
            return shopInfo.getLatLng();
        }
        else {
            return mLatLng;
        }

    }

    @Override
    public BitmapDescriptor getBitmapDescriptor()
    {
        // Builds a new bitmap on every call from the current selected value; nothing here caches
        // the descriptor itself.
        return markerViewDefault(mContext, data, selected);
    }

    @Override
    public int getSelected()
    {
        return selected;
    }

    @Override
    public void setSelected(int selected)
    {
        this.selected = selected;
    }


    /**
     * Routing: ShopInfo goes to the return-shop, plain take/return, pick-vehicle or HaiNan
     * builder; VehileListBean to getCarMarker; CityBean to getCityMarker; any other type to
     * getNormalMarker, which then finds no ShopInfo and returns its bare layout.
     */
    private BitmapDescriptor markerViewDefault(Context context, T data, int selected)
    {
        if (data instanceof ShopInfo)
        {
            // States 3 and 4 override the shop flags, so every shop in those states gets the
            // return-shop marker.
            if (selected == 3 || selected == 4)
            {
                return getReturnShopMarker(context, data, selected);
            } else
            {
                ShopInfo shopInfo = (ShopInfo) data;
                // The pick flag is tested first, so a shop flagged as both pick and return is
                // drawn as a pick shop.
                if (shopInfo.getIsPickShop() == 1)
                {
                    // Only state 0 gets the plain take-shop icon; states 1 and 2 get the detailed
                    // pick-vehicle marker.
                    if (selected == 0)
                    {
                        return getVehicelMainMapMarker(context, 0);
                    }
                    return getPickVehicleMarker(context, data, selected);
                } else if (shopInfo.getIsReturnShop() == 1)
                {
                    // Same as the pick case, but state 0 gets the return-shop icon (type 1).
                    if (selected == 0)
                    {
                        return getVehicelMainMapMarker(context, 1);
                    }
                    return getPickVehicleMarker(context, data, selected);
                } else
                {
                    // A shop with neither flag set uses the charging-style HaiNan marker.
                    return getHaiNanMapMarker(context, (ShopInfo) data);
                }
            }
        }else if(data instanceof VehileListBean){
            // Vehicles never reach the shop builders; their colour and state come from
            // getCarMarker.
            return getCarMarker(context, data, selected);
        }  else if (data instanceof CityBean)
        {
            return getCityMarker(context, data);
        } else
        {
            return getNormalMarker(context, data, selected);
        }

    }

    /**
     * Builds the detailed shop marker. Outside opening hours it shows only a grey rest icon.
     * Otherwise it shows a vehicle count and, when not selected, a left label and a right count
     * background. The main shop icon comes from cached PNG files, with bundled drawables as
     * fallbacks.
     */
    public BitmapDescriptor getPickVehicleMarker(Context context, T data, int select)
    {
        View markerView = LayoutInflater.from(context).inflate(R.layout.base_pick_shop_marker_shop, null);
        ImageView img_shop_icon = markerView.findViewById(R.id.img_shop_icon);
        ImageView img_shop_icon2 = markerView.findViewById(R.id.img_shop_icon2);
        TextView textView = markerView.findViewById(R.id.tv_shop_count);
        ImageView view_lab = markerView.findViewById(R.id.img_lab);
        TextView back_view = markerView.findViewById(R.id.tv_car_number);
        TextView select_car_number = markerView.findViewById(R.id.tv_select_car_count);
        RelativeLayout rl_pick_shop = markerView.findViewById(R.id.rl_pick_shop);
        // In the selected state the pick-shop container is hidden, leaving only the selected icon
        // and count.
        if (select == 1)
        {
            rl_pick_shop.setVisibility(View.GONE);
        }
        ShopInfo shopInfo = null;
        if (data instanceof ShopInfo)
        {
            shopInfo = (ShopInfo) data;
        }
        // Data that is not a ShopInfo leaves the inflated layout as it is.
        if (shopInfo != null)
        {

            //先判断当前时间是否是在营业时间内
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date now = new Date();
            // Builds the current local time as HHmm; padding keeps 9:05 as "0905", which later
            // parses to 905.
            String hour = ComUtility.objectToString(now.getHours());
            String minute = ComUtility.objectToString(now.getMinutes());
            if (hour.length() == 1)
            {
                hour = "0" + hour;
            }
            if (minute.length() == 1)
            {
                minute = "0" + minute;

            }
            String openTime = shopInfo.getShopOpenTime();
            String closeTime = shopInfo.getShopCloseTime();
            // Times are compared as integers, so an opening time "0800" becomes 800 and a closing
            // time "2200" becomes 2200; at 07:30, 730 < 800 and the shop counts as closed.
            int currentTime = ComUtility.objectToInteger(hour + minute);
            int startTime = ComUtility.objectToInteger(openTime);
            int closeWorkTime = ComUtility.objectToInteger(closeTime);
            // workTime is the two strings joined, so "0000" and "0000" give 0 and the hours check
            // is skipped. Otherwise the shop is open only from startTime to closeWorkTime, both
            // ends included.
            int workTime = ComUtility.objectToInteger(openTime + closeTime);
            //开始时间和结束时间都未设置的时候默认都是24小时营业开门的（都是0的时候）
            if (workTime != 0 && (currentTime < startTime || currentTime > closeWorkTime))
            {
                //当前状态不在有效营业时间内
                view_lab.setVisibility(View.GONE);
                back_view.setVisibility(View.GONE);
                // Throughout, the selected state draws into img_shop_icon2 and the unselected
                // state into img_shop_icon, with the other view hidden.
                if (select == 1)
                {
                    img_shop_icon2.setVisibility(View.VISIBLE);
                    img_shop_icon.setVisibility(View.GONE);
                    img_shop_icon2.setImageResource(R.drawable.base_icon_station_map_gray_rest_press);
                } else
                {
                    img_shop_icon2.setVisibility(View.GONE);
                    img_shop_icon.setVisibility(View.VISIBLE);
                    img_shop_icon.setImageResource(R.drawable.base_icon_station_map_gray_rest);
                }
            } else
            {
                String txt = "";
                String count = "";
                // Selected: the main icon id comes from getDisplayIconNumber and only the count
                // label stays visible; the label and right badge are hidden.
                if (select == 1)
                {
                    count = shopInfo.getDisplayIconNumber();
                    select_car_number.setVisibility(View.VISIBLE);
                    img_shop_icon.setVisibility(View.VISIBLE);
                    view_lab.setVisibility(View.GONE);
                    back_view.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    // Counts up to 1000 are shown as they are (1000 shows "1000"); 1001 and above
                    // show "999+".
                    if (shopInfo.getAllowVehileCnt() <= 1000)
                    {
                        select_car_number.setText(shopInfo.getAllowVehileCnt() + "");
                    } else
                    {
                        select_car_number.setText("999+");
                    }
                } else
                {
                    // Unselected: the main icon id comes from getCenterIconNumber, and the count
                    // is drawn on back_view with label and background images.
                    select_car_number.setVisibility(View.GONE);
                    count = shopInfo.getCenterIconNumber();
                    img_shop_icon.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    back_view.setVisibility(View.VISIBLE);
                    if (shopInfo.getAllowVehileCnt() <= 1000)
                    {
                        txt = shopInfo.getAllowVehileCnt() + "";
                    } else
                    {
                        txt = "999+";
                    }
                    back_view.setText(txt);
                    // The left label comes from the CommonConfig.hongbaoMap entry for this shop's
                    // seq, unless there is no entry or the brand type is 3; in both of those cases
                    // the shop's own left icon is used.
                    HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(shopInfo.getShopSeq());
                    String orgLovLeftIcon;
                    if (hongbaoActivityBean == null)
                    {
                        orgLovLeftIcon = shopInfo.getLeftIconNumber();   //默认的icon
                    } else
                    {
                        if (shopInfo.getShopBrandType() == 3)
                        {
                            orgLovLeftIcon = shopInfo.getLeftIconNumber();   //默认的icon
                        } else
                        {
                            orgLovLeftIcon = hongbaoActivityBean.getLeftIconNumber();
                        }
                    }

                    // Icon files live at <cacheDir>/hainan/netimg/shop_icon/<id>.png; a null id
                    // still builds a path, but the null check below keeps it from being used.
                    String shopPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + orgLovLeftIcon + ".png";
                    String numId = shopInfo.getRightIconNumber();
                    String rightIconPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + numId + ".png";

                    File shopFile = new File(shopPath);
                    File numFile = new File(rightIconPath);
                    // The label shows only if the id is non-empty, the file exists and it decodes.
                    // A failed decode is not cached, so the next render tries again.
                    if (orgLovLeftIcon != null && !orgLovLeftIcon.isEmpty() && shopFile.exists())
                    {
                        BitmapDrawable bitmapDrawable = mBackDrawAbles.get(orgLovLeftIcon);
                        if (null == bitmapDrawable)
                        {
                            bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(shopPath);
                            if (bitmapDrawable != null)
                            {
                                mBackDrawAbles.put(orgLovLeftIcon, bitmapDrawable);
                            }
                        }
                        if (bitmapDrawable != null)
                        {
                            view_lab.setVisibility(View.VISIBLE);
                            view_lab.setImageDrawable(bitmapDrawable);
                        } else
                        {
                            view_lab.setVisibility(View.GONE);
                        }
                    } else
                    {
                        view_lab.setVisibility(View.GONE);
                    }
                    if (numId != null && !numId.isEmpty() && numFile.exists())
                    {
                        BitmapDrawable bitmapDrawable;
                        // With vehicles available, the right background is the cached or decoded
                        // file, or base_num_new if decoding fails (this fallback is not cached).
                        // Zero or fewer vehicles always use base_icon_0_number, even when the file
                        // exists.
                        if (shopInfo.getAllowVehileCnt() > 0)
                        {
                            bitmapDrawable = mBackDrawAbles.get(numId);
                            if (null == bitmapDrawable)
                            {
                                bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(rightIconPath);

                                if (bitmapDrawable != null)
                                {
                                    mBackDrawAbles.put(numId, bitmapDrawable);
                                } else
                                {
                                    bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_num_new);
                                }
                            }
                        } else
                        {
                            bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_0_number);
                        }
                        back_view.setVisibility(View.VISIBLE);
                        back_view.setBackground(bitmapDrawable);

                    } else
                    {
                        // When there is no usable right-icon id or file, the count still shows, on
                        // the bundled base_num_new background.
                        BitmapDrawable bitmapDrawable;
                        bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_num_new);
                        back_view.setVisibility(View.VISIBLE);
                        back_view.setBackground(bitmapDrawable);
                    }
                }
                BitmapDrawable shopIconDrawable = null;
                // A selected shop with no vehicles gets the bundled pressed zero icon, cached
                // under count + "0"; for example, count "12" uses key "120".
                if (select == 1 && shopInfo.getAllowVehileCnt() == 0)
                { //当前选中点没车的固定图片

                    shopIconDrawable = mBackDrawAbles.get(count + "0");
                    if (null == shopIconDrawable)
                    {
                        shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_0_press);
                        mBackDrawAbles.put(count + "0", shopIconDrawable);
                    }
                } else
                {
                    // In every other case the main icon is read from <count>.png, then cached
                    // under count.
                    String screenPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + count + ".png";
                    File file = new File(screenPath);
                    if (file.exists())
                    {

                        shopIconDrawable = mBackDrawAbles.get(count);
                        if (null == shopIconDrawable)
                        {

                            shopIconDrawable = (BitmapDrawable) Drawable.createFromPath(screenPath);
                            if (shopIconDrawable != null)
                            {

                                mBackDrawAbles.put(count, shopIconDrawable);
                            } else
                            {

                                // This fallback is chosen by the selected field, not the select
                                // argument; the two match when the call comes through
                                // getBitmapDescriptor.
                                if (this.selected == 1)
                                {
                                    shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_press);
                                } else
                                {
                                    shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_default);
                                }
                            }
                        }
                    } else
                    {
                        // A missing file falls back to the same bundled pair and is not cached, so
                        // the file is checked again on each render.
                        if (this.selected == 1)
                        {
                            shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_press);
                        } else
                        {
                            shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_default);
                        }
                    }
                }
                if (select == 1)
                {
                    img_shop_icon2.setVisibility(View.VISIBLE);
                    img_shop_icon.setVisibility(View.GONE);
                    img_shop_icon2.setImageDrawable(shopIconDrawable);

                } else
                {
                    img_shop_icon2.setVisibility(View.GONE);
                    img_shop_icon.setVisibility(View.VISIBLE);
                    img_shop_icon.setImageDrawable(shopIconDrawable);
                }
            }
        }
        // The view is converted as it is right now, so every image must already be set on it
        // before this line.
        return BitmapDescriptorFactory.fromView(markerView);

    }

    /**
     * Same logic as getPickVehicleMarker but with base_marker_layout and no container to hide; a
     * change to one copy needs the same change in the other. Through markerViewDefault it only
     * gets non-ShopInfo data, so the bare layout is returned.
     */
    public BitmapDescriptor getNormalMarker(Context context, T data, int select)
    {
        View markerView = LayoutInflater.from(context).inflate(R.layout.base_marker_layout, null);
        ImageView img_shop_icon = markerView.findViewById(R.id.img_shop_icon);
        ImageView img_shop_icon2 = markerView.findViewById(R.id.img_shop_icon2);
        TextView textView = markerView.findViewById(R.id.tv_shop_count);
        ImageView view_lab = markerView.findViewById(R.id.img_lab);
        TextView back_view = markerView.findViewById(R.id.tv_car_number);
        TextView select_car_number = markerView.findViewById(R.id.tv_select_car_count);
        ShopInfo shopInfo = null;
        if (data instanceof ShopInfo)
        {
            shopInfo = (ShopInfo) data;
        }
        if (shopInfo != null)
        {

            //先判断当前时间是否是在营业时间内
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date now = new Date();
            String hour = ComUtility.objectToString(now.getHours());
            String minute = ComUtility.objectToString(now.getMinutes());
            if (hour.length() == 1)
            {
                hour = "0" + hour;
            }
            if (minute.length() == 1)
            {
                minute = "0" + minute;

            }
            String openTime = shopInfo.getShopOpenTime();
            String closeTime = shopInfo.getShopCloseTime();
            // Same integer HHmm comparison as in getPickVehicleMarker; "0000"/"0000" counts as
            // always open.
            int currentTime = ComUtility.objectToInteger(hour + minute);
            int startTime = ComUtility.objectToInteger(openTime);
            int closeWorkTime = ComUtility.objectToInteger(closeTime);
            int workTime = ComUtility.objectToInteger(openTime + closeTime);
            //开始时间和结束时间都未设置的时候默认都是24小时营业开门的（都是0的时候）
            if (workTime != 0 && (currentTime < startTime || currentTime > closeWorkTime))
            {
                //当前状态不在有效营业时间内
                view_lab.setVisibility(View.GONE);
                back_view.setVisibility(View.GONE);
                if (select == 1)
                {
                    img_shop_icon2.setVisibility(View.VISIBLE);
                    img_shop_icon.setVisibility(View.GONE);
                    img_shop_icon2.setImageResource(R.drawable.base_icon_station_map_gray_rest_press);
                } else
                {
                    img_shop_icon2.setVisibility(View.GONE);
                    img_shop_icon.setVisibility(View.VISIBLE);
                    img_shop_icon.setImageResource(R.drawable.base_icon_station_map_gray_rest);
                }
            } else
            {
                String txt = "";
                String count = "";
                // Selected shows only the count; unselected adds the label and right background,
                // as in getPickVehicleMarker.
                if (select == 1)
                {
                    count = shopInfo.getDisplayIconNumber();
                    select_car_number.setVisibility(View.VISIBLE);
                    img_shop_icon.setVisibility(View.VISIBLE);
                    view_lab.setVisibility(View.GONE);
                    back_view.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    if (shopInfo.getAllowVehileCnt() <= 1000)
                    {
                        select_car_number.setText(shopInfo.getAllowVehileCnt() + "");
                    } else
                    {
                        select_car_number.setText("999+");
                    }
                } else
                {
                    select_car_number.setVisibility(View.GONE);
                    count = shopInfo.getCenterIconNumber();
                    img_shop_icon.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    back_view.setVisibility(View.VISIBLE);
                    if (shopInfo.getAllowVehileCnt() <= 1000)
                    {
                        txt = shopInfo.getAllowVehileCnt() + "";
                    } else
                    {
                        txt = "999+";
                    }
                    back_view.setText(txt);
                    // The left icon override applies only when a hongbaoMap entry exists and the
                    // brand type is not 3.
                    HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(shopInfo.getShopSeq());
                    String orgLovLeftIcon;
                    if (hongbaoActivityBean == null)
                    {
                        orgLovLeftIcon = shopInfo.getLeftIconNumber();   //默认的icon
                    } else
                    {
                        if (shopInfo.getShopBrandType() == 3)
                        {
                            orgLovLeftIcon = shopInfo.getLeftIconNumber();   //默认的icon
                        } else
                        {
                            orgLovLeftIcon = hongbaoActivityBean.getLeftIconNumber();
                        }
                    }
                    String shopPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + orgLovLeftIcon + ".png";
                    String numId = shopInfo.getRightIconNumber();
                    String rightIconPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + numId + ".png";

                    File shopFile = new File(shopPath);
                    File numFile = new File(rightIconPath);
                    if (orgLovLeftIcon != null && !orgLovLeftIcon.isEmpty() && shopFile.exists())
                    {
                        BitmapDrawable bitmapDrawable = mBackDrawAbles.get(orgLovLeftIcon);
                        if (null == bitmapDrawable)
                        {
                            bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(shopPath);
                            if (bitmapDrawable != null)
                            {
                                mBackDrawAbles.put(orgLovLeftIcon, bitmapDrawable);
                            }
                        }
                        if (bitmapDrawable != null)
                        {
                            view_lab.setVisibility(View.VISIBLE);
                            view_lab.setImageDrawable(bitmapDrawable);
                        } else
                        {
                            view_lab.setVisibility(View.GONE);
                        }
                    } else
                    {
                        view_lab.setVisibility(View.GONE);
                    }
                    if (numId != null && !numId.isEmpty() && numFile.exists())
                    {
                        BitmapDrawable bitmapDrawable;
                        // Available vehicles use the cached right icon; zero uses
                        // base_icon_0_number.
                        if (shopInfo.getAllowVehileCnt() > 0)
                        {
                            bitmapDrawable = mBackDrawAbles.get(numId);
                            if (null == bitmapDrawable)
                            {
                                bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(rightIconPath);

                                if (bitmapDrawable != null)
                                {
                                    mBackDrawAbles.put(numId, bitmapDrawable);
                                } else
                                {
                                    bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_num_new);
                                }
                            }
                        } else
                        {
                            bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_0_number);
                        }
                        back_view.setVisibility(View.VISIBLE);
                        back_view.setBackground(bitmapDrawable);

                    } else
                    {
                        BitmapDrawable bitmapDrawable;
                        bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_num_new);
                        back_view.setVisibility(View.VISIBLE);
                        back_view.setBackground(bitmapDrawable);
                    }
                }
                BitmapDrawable shopIconDrawable = null;
                // A selected shop with no vehicles uses the fixed pressed zero icon under key
                // count + "0".
                if (select == 1 && shopInfo.getAllowVehileCnt() == 0)
                { //当前选中点没车的固定图片

                    shopIconDrawable = mBackDrawAbles.get(count + "0");
                    if (null == shopIconDrawable)
                    {
                        shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_0_press);
                        mBackDrawAbles.put(count + "0", shopIconDrawable);
                    }
                } else
                {
                    String screenPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + count + ".png";
                    File file = new File(screenPath);
                    if (file.exists())
                    {

                        shopIconDrawable = mBackDrawAbles.get(count);
                        if (null == shopIconDrawable)
                        {

                            shopIconDrawable = (BitmapDrawable) Drawable.createFromPath(screenPath);
                            if (shopIconDrawable != null)
                            {

                                mBackDrawAbles.put(count, shopIconDrawable);
                            } else
                            {

                                // The fallback follows the selected field rather than the select
                                // argument.
                                if (this.selected == 1)
                                {
                                    shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_press);
                                } else
                                {
                                    shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_default);
                                }
                            }
                        }
                    } else
                    {
                        if (this.selected == 1)
                        {
                            shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_press);
                        } else
                        {
                            shopIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.base_icon_g_default);
                        }
                    }
                }
                if (select == 1)
                {
                    img_shop_icon2.setVisibility(View.VISIBLE);
                    img_shop_icon.setVisibility(View.GONE);
                    img_shop_icon2.setImageDrawable(shopIconDrawable);

                } else
                {
                    img_shop_icon2.setVisibility(View.GONE);
                    img_shop_icon.setVisibility(View.VISIBLE);
                    img_shop_icon.setImageDrawable(shopIconDrawable);
                }
            }
        }
        // Converts the filled view to a bitmap for the map overlay.
        return BitmapDescriptorFactory.fromView(markerView);

    }

    /**
     * 车辆与地图marker图标
     */
    public BitmapDescriptor getCarMarker(Context context, T data, int select)
    {
        // Picks a car icon. Red is used only when the vehicle's shop seq has a hongbaoMap entry
        // with activity type 2; otherwise green. State 2 inflates the fence popup layout, state 1
        // uses the selected image and any other state the default.
        AppLog.d("getCarMarker ");
        BitmapDescriptor bg = null;
        HongbaoActivityBean hongbaoActivityBean = null;

        // Data may be the ItemBean wrapper or the VehileListBean itself.
        if (data != null && data instanceof ItemBean)
        {
            // Also accepts an ItemBean that wraps a VehileListBean and takes the shop seq from the
            // inner payload.
            ItemBean itemBean = (ItemBean) data;
            if (itemBean.getData() != null && itemBean.getData() instanceof VehileListBean)
            {
                VehileListBean vehileListBean = (VehileListBean) itemBean.getData();
                hongbaoActivityBean = CommonConfig.hongbaoMap.get(vehileListBean.getShopSeq());
            }
        } else if (data instanceof VehileListBean)
        {
            hongbaoActivityBean = CommonConfig.hongbaoMap.get(((VehileListBean) data).getShopSeq());
        }

        // With no hongbaoMap entry, the car is always green.
        if (hongbaoActivityBean == null)
        {
            // State 2 draws the icon inside the fence layout rather than from a plain resource, so
            // it needs the context for inflation.
            if (select == 2)
            {
                //带半径半透明圆的车图标（车辆风圈选中）

                View view = LayoutInflater.from(context).inflate(R.layout.base_popup_window_car_maker, null);
                ImageView imageView = view.findViewById(R.id.base_img_fence_select);
                imageView.setImageResource(R.drawable.base_green_car_selsect);
                bg = BitmapDescriptorFactory.fromView(view);
            } else
            {
                //选中(绿色车图标)
                if (select == 1)
                {
                    bg = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_selsect);
                } else
                {
                    //默认
                    bg = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_default);
                }
            }
        } else
        {
            // An entry with any activity type other than 2 draws the same green icons as having no
            // entry.
            if (hongbaoActivityBean.getActivityType() == 2)
            {
                if (select == 2)
                {
                    //带半径半透明圆的车图标（车辆风圈选中）

                    View view = LayoutInflater.from(context).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView imageView = view.findViewById(R.id.base_img_fence_select);
                    imageView.setImageResource(R.drawable.base_red_car_selsect);
                    bg = BitmapDescriptorFactory.fromView(view);
                } else
                {
                    //选中(红色车图标)
                    if (select == 1)
                    {
                        bg = BitmapDescriptorFactory.fromResource(R.drawable.base_red_car_selsect);
                    } else
                    {
                        //默认
                        bg = BitmapDescriptorFactory.fromResource(R.drawable.base_red_car_default);
                    }
                }
            } else
            {
                if (select == 2)
                {
                    //带半径半透明圆的车图标（车辆风圈选中）

                    View view = LayoutInflater.from(context).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView imageView = view.findViewById(R.id.base_img_fence_select);
                    imageView.setImageResource(R.drawable.base_green_car_selsect);
                    bg = BitmapDescriptorFactory.fromView(view);
                } else
                {
                    //选中(绿色车图标)
                    if (select == 1)
                    {
                        bg = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_selsect);
                    } else
                    {
                        //默认
                        bg = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_default);
                    }
                }
            }
        }

        // Every branch assigns bg, so the result is not null.
        return bg;
    }

    /**
     * Shows the city name run through Tools.formatCityName; for non-CityBean data it formats an
     * empty string.
     */
    private BitmapDescriptor getCityMarker(Context context, T data)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.base_overlay_view, null);
        TextView view_textView = view.findViewById(R.id.base_charge_icon);
        String cityName = "";
        if (data instanceof CityBean)
        {
            cityName = ((CityBean) data).getCityName();
        }
        cityName = Tools.formatCityName(cityName);
        view_textView.setText(cityName + "");
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Casts straight to ShopInfo; markerViewDefault only calls this for ShopInfo data in state 3
     * or 4.
     */
    private BitmapDescriptor getReturnShopMarker(Context context, T data, int select)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.base_marker_return_shop, null);
        ShopInfo shopInfo = (ShopInfo) data;
        ImageView view_imageView = view.findViewById(R.id.img_shop_icon);
        // State 4 is the selected form; pick shops, return shops and other shops each get their
        // own image.
        if (select == 4)
        {
            //还车点选中状态
            if (shopInfo.getIsPickShop() == 1)
            {
                //取车点
                view_imageView.setImageResource(R.drawable.base_icon_selected_take_shop_selected);

            } else if (shopInfo.getIsReturnShop() == 1)
            {
                view_imageView.setImageResource(R.drawable.base_icon_selected_return_shop_normal);
            } else
            {
                view_imageView.setImageResource(R.drawable.base_icon_return_shop_select);
            }
        } else
        {
            // In state 3, pick and return shops get the same normal images used by
            // getVehicelMainMapMarker.
            if (shopInfo.getIsPickShop() == 1)
            {
                //取车点
                view_imageView.setImageResource(R.drawable.base_icon_selected_take_shop_normal);
            } else if (shopInfo.getIsReturnShop() == 1)
            {
                //还车点
                Log.e("是所选还车点", shopInfo.getShopSeq() + "");
                view_imageView.setImageResource(R.drawable.base_icon_selected_return_shop_normal);
            } else
            {
                view_imageView.setImageResource(R.drawable.base_icon_return_shop_normal);
            }
        }
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Type 0 is a take-shop icon and type 1 a return-shop icon; any other type leaves the layout's
     * own image.
     */
    private BitmapDescriptor getVehicelMainMapMarker(Context context, int type)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.base_marker_return_shop, null);
        ImageView view_imageView = view.findViewById(R.id.img_shop_icon);
        if (type == 0)
        {
            //取车点
            view_imageView.setImageResource(R.drawable.base_icon_selected_take_shop_normal);
        } else if (type == 1)
        {
            view_imageView.setImageResource(R.drawable.base_icon_selected_return_shop_normal);
        }
        return BitmapDescriptorFactory.fromView(view);
    }
    /**
     * Layout is chosen by the selected field: state 1 uses the select layout and every other state
     * the normal one. Fee is prefixed with ¥, and the charger counts read 快<fast>/慢<slow>.
     */
    private BitmapDescriptor getHaiNanMapMarker(Context context, final ShopInfo shopInfo) {
        View view = null;
        if (selected == 1){
            view = LayoutInflater.from(context).inflate(R.layout.base_marker_hainan_select_layout2, null);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.base_marker_hainan_layout2, null);
        }

        TextView tv_fee = view.findViewById(R.id.tv_fee);
        tv_fee.setText("¥" + shopInfo.getFee());

        TextView tv_charge_num = view.findViewById(R.id.tv_charge_num);
        tv_charge_num.setText("快" + shopInfo.getFastChargerSum() + "/慢" + shopInfo.getSlowChargerSum());

        ImageView view_imageView = view.findViewById(R.id.iv_orgLog);
        String operatorId = shopInfo.getOperatorId();

        // Status 50 maps to suffix _3, 6 to _1, and 5 or any other status to _2; for example,
        // operator "A1" with status 6 looks for A1_1.png.
        String orgLovLeftIcon = "";
        // 按站点状态选择运营商图标
        if (shopInfo.getStationStatus() == 50){
            orgLovLeftIcon = operatorId + "_3";
        }else if (shopInfo.getStationStatus() == 5){
            orgLovLeftIcon = operatorId + "_2";
        }else if (shopInfo.getStationStatus() == 6){
            orgLovLeftIcon = operatorId + "_1";
        }else{
            orgLovLeftIcon = operatorId + "_2";
        }
        // Same cache directory as the shop icons, keyed by operator id and status suffix.
        String rightIconPath = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + orgLovLeftIcon + ".png";

        File numFile = new File(rightIconPath);
        // 本地缓存没有图标时从网络加载
        if (numFile.exists()) {
            // Decoded on each render; this builder does not use mBackDrawAbles.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(rightIconPath);
            view_imageView.setImageDrawable(bitmapDrawable);
        } else {
            // Without a local file, the logo is loaded from shopInfo.orgLogo through Glide with
            // DiskCacheStrategy.NONE, so Glide's disk cache is skipped.
            Glide.with(context).load(shopInfo.orgLogo).diskCacheStrategy(DiskCacheStrategy.NONE).into(view_imageView);
        }

        // Converts the inflated view into the marker bitmap.
        return BitmapDescriptorFactory.fromView(view);
    }
}
