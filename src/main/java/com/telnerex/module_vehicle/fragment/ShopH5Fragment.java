/*
 * Hosts a shop web page inside a screen with a toolbar and supplies the page with native data as
 * JSON. Arguments from either factory are read in initView, and the overrides hand the base class
 * the URL, the toolbar title and the layout that holds the web view. The two JSON providers build
 * the same map, whose extra keys depend on type. When its view is destroyed, it calls popTo with
 * this class and false before the base teardown.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_vehicle.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Route(path="/vehicle/fragment/shoph5")
public class ShopH5Fragment extends BaseJsWebFragment {

    private int shopSeq;
    private String vin;
    /**
     * Selects which extra keys go into the JSON sent to the page.
     */
    private int type;//0，1-2
    private String url ;
    private String title;
    private String isShowForbidText;
    private LinearLayout webViewLL;
    private TextView tvTitle;

    /**
     * This variant does not store isShowForbidText, so initView reads it back as null.
     */
    public static ShopH5Fragment newInstance(String url,int shopSeq,String title,int type,String vin){
        ShopH5Fragment fragment = new ShopH5Fragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putInt("shopSeq", shopSeq);
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("vin",vin);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShopH5Fragment newInstance(String url,int shopSeq,String title,int type,String vin,String isShowForbidText){
        ShopH5Fragment fragment = new ShopH5Fragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putInt("shopSeq", shopSeq);
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("vin",vin);
        args.putString("isShowForbidText",isShowForbidText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void callJs() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_with_h5;
    }

    @Override
    protected boolean hasToolbar(){
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    /**
     *native 需要讲数据，上传到h5
     * @return
     */
    @Override
    protected String getRequestNativeInfo() {
        // shopSeq is always sent as a string. Type 0 adds isShowForbidText, 1 adds type, 2 adds
        // type and vin, and any other type sends only shopSeq; type 2 with shop 15 gives shopSeq
        // "15", type "2" and vin.
        Map<String,String> map = new HashMap<>();
        map.put("shopSeq", ""+shopSeq);

        if(type == 0){
            map.put("isShowForbidText",isShowForbidText);
        }else if(type == 1){
            map.put("type",""+type);
        }else if(type == 2 ){
            map.put("type",""+type);
            map.put("vin",vin);
        }

        Gson gson = new Gson();
        return gson.toJson(map);
    }


    //h5 需要 native的数据
    @Override
    protected String h5NeedData() {
        // Builds the same map as getRequestNativeInfo, so a key change here must be made there
        // too.
        Map<String,String> map = new HashMap<>();
        map.put("shopSeq",""+shopSeq);
        if(type == 0){
            map.put("isShowForbidText",isShowForbidText);
        }else if(type == 1){
            map.put("type",""+type);
        }else if(type == 2){
            map.put("type",""+type);
            map.put("vin",vin);
        }

        Gson gson = new Gson();
        return gson.toJson(map);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            url = bundle.getString("url");
            shopSeq = bundle.getInt("shopSeq");
            title = bundle.getString("title");
            vin = bundle.getString("vin");
            type = bundle.getInt("type");
            isShowForbidText = bundle.getString("isShowForbidText");
        }
        webViewLL = (LinearLayout) view.findViewById(R.id.ll_content_h5);
        tvTitle = (TextView)view.findViewById(R.id.title_tv);
        // The same title also goes to the toolbar through getToolbarTitle.
        tvTitle.setText(title);

    }

    @Override
    public void onDestroyView() {
        popTo(ShopH5Fragment.class, false);
        super.onDestroyView();
    }
}
