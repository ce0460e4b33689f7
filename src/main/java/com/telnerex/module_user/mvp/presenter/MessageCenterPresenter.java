/*
 * Loads the message center's paged message lists and feeds them to a RecyclerView adapter and the
 * view. getNewMessageList sends one page request, bound to the fragment's lifecycle. Each reply is
 * merged into one of four per-type caches by getMsgList. getBottomTitleData then appends an
 * end-of-data marker row when the last page came back short. getLastData recomputes the
 * messageId/messageTime cursor from the last real row, and setMessageInfo passes that cursor to
 * the view along with the counts. All these steps share the field messageArrayList, which aliases
 * the cache for the type just loaded and is the list handed to the adapter.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.adapter.MyMessageAdapter;
import com.telnerex.module_user.fragment.MessageCenterFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.MessageCenterView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 消息模块
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterView> {

    /**
     * Per-type caches for messageType 0 to 3. Each one may be replaced by the first non-empty
     * page's list object itself, so they are not always the lists created here.
     */
    private List<MessageBean> allMessageArrayList = new ArrayList<>(); //全部消息
    private List<MessageBean> netMessageArrayList = new ArrayList<>(); //网点消息
    private List<MessageBean> orderMessageArrayList = new ArrayList<>(); //订单消息消息
    private List<MessageBean> sysMessageArrayList = new ArrayList<>(); //系统消息消息
    /**
     * Points at the category list filled last. This same object is passed to the adapter, so the
     * marker row appended to it appears in the UI.
     */
    private List<MessageBean> messageArrayList = new ArrayList<>(); //当前显示的消息类型的数据

    private Context context;
    private UserModel userModel;
    private MyMessageAdapter adapter;
    private MessageCenterFragment fragment;
    /**
     * Size of the last page returned, not of the accumulated list. A value below 10 is read as
     * "this was the last page" by the marker and cursor checks.
     */
    private int dataSize; //返回数据的集合大小,用来判断有没有更多数据
    /**
     * A single shared marker row flagged with isTitle 1. It holds no message data, which is why
     * getLastData steps back one slot when the marker is present.
     */
    private MessageBean bottomMessageBean = new MessageBean(); //末尾显示的数据bean,判断是否显示"数据已经到底"字样
    /**
     * Paging cursor recomputed by getLastData after every page and reported to the view through
     * setView. A value of 0 with an empty time means nothing has been loaded.
     */
    private int messageId = 0; //最后一条数据的id
    private String messageTime = ""; //最后一条数据更新的时间


    /**
     * The fragment is kept only when it is a MessageCenterFragment, because its bindToLifecycle
     * scopes each request.
     */
    public MessageCenterPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        if(fragment instanceof MessageCenterFragment){
            this.fragment = (MessageCenterFragment) fragment;
        }
    }

    /**
     * 清除数据
     */
    public void clearList(){
        // Clears the lists' contents instead of replacing them, so messageArrayList, which aliases
        // one of the category lists, is emptied as well.
        allMessageArrayList.clear();
        netMessageArrayList.clear();
        orderMessageArrayList.clear();
        sysMessageArrayList.clear();
        messageArrayList.clear();

    }


    /**
     * 获取消息
     * @param messageType 消息类型
     * @param messageId 最后一个消息的id号
     * @param messageTime 消息时间
     */
    public void getNewMessageList(final int messageType, final int messageId,String messageTime,final boolean is_refresh) {
        // Offline, a refresh only toggles the error indicator through isNetErrorVisible, while a
        // first load shows the full network-error view. In both cases the dialog is dismissed and
        // no request is sent.
        if (!Tools.isNetworkAvailable(context)){
            if (is_refresh){
                if (view != null){
                    view.isNetErrorVisible();
                    view.hideProgressDialog();
                }
            }else {
                if (view != null) {
                    view.showNetErrorView();
                    view.hideProgressDialog();
                }
            }
            return;
        }

        // Bound to the fragment's lifecycle, so the reply is dropped once the fragment ends.
        userModel.getNewMessageList(messageType, messageId, messageTime).compose(
                fragment.<HttpResult<List<MessageBean>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<MessageBean>>>() {

                    @Override
                    protected void _onNext(HttpResult<List<MessageBean>> messageListBean) {
                        if (view != null){
                            view.hideProgressDialog();
                        }
                        if (messageListBean.getCode() == 0) {
                            // This messageId is the request parameter, not the field. A value of 0
                            // means a first page or a refresh, so every cached page is discarded
                            // before the new one is merged.
                            if (messageId == 0) {
                                clearList();
                            }
                            List<MessageBean> messageArrayList = messageListBean.getData();
                            setMessageInfo(messageType,messageArrayList);
                            // The adapter is updated only after setMessageInfo, so it receives the
                            // list with any marker row already appended.
                            notifyDataAdapter();
                        }else {
                            view.showMessage(messageListBean.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String errorMsg) {
                        if (view !=null){
                            view.hideProgressDialog();
                            // A connection-failure error text is replaced by a friendlier message;
                            // any other error text is shown as is.
                            if ("连接失败".equals(errorMsg)){
                                view.showMessage("哎呀,网络开小差了~");
                            }else {
                                view.showMessage(errorMsg);
                            }
                        }

                    }
                });

    }


    //把返回的数据加入对应消息类型的集合中
    private void getMsgList(int messageType,List<MessageBean> messageArrayList) {

        // For a null or empty page the caches and the displayed list are left untouched and
        // dataSize becomes 0, which the marker logic reads as "no more data".
        if (messageArrayList != null && messageArrayList.size() > 0){
            if (messageType == 0) {
                if (allMessageArrayList.size() == 0) {
                    // The first page's list object is adopted directly and later pages are
                    // appended to it, so the response list itself becomes the cache.
                    allMessageArrayList = messageArrayList;
                } else {
                    allMessageArrayList.addAll(messageArrayList);
                }
            }else if (messageType == 1){
                if (netMessageArrayList.size() == 0){
                    netMessageArrayList = messageArrayList;
                }else {
                    netMessageArrayList.addAll(messageArrayList);
                }
            }else if (messageType == 2){
                if (orderMessageArrayList.size() == 0){
                    orderMessageArrayList = messageArrayList;
                }else {
                    orderMessageArrayList.addAll(messageArrayList);
                }
            }else if (messageType == 3){
                if (sysMessageArrayList.size() == 0){
                    sysMessageArrayList = messageArrayList;
                }else {
                    sysMessageArrayList.addAll(messageArrayList);
                }
            }


            // Switches the displayed list to the type just loaded. A messageType outside 0 to 3
            // keeps the previous selection.
            if (messageType == 0){
                this.messageArrayList = allMessageArrayList;
            }else if (messageType == 1){
                this.messageArrayList = netMessageArrayList;
            }else if (messageType == 2){
                this.messageArrayList = orderMessageArrayList;
            }else if (messageType == 3){
                this.messageArrayList = sysMessageArrayList;
            }


            // Here messageArrayList is the parameter shadowing the field, so dataSize is the page
            // size. For example, a second page of 4 gives 4 even though 14 messages are now
            // cached.
            dataSize = messageArrayList.size();
        }else {
            dataSize = 0;
        }

        //数据已经到底
        getBottomTitleData();
    }


    //如果是底部,显示到底字样
    private void getBottomTitleData() {

        // Examples: pages of 10 then 4 give 14 rows with dataSize 4, so the marker is added and
        // there are 15 rows. A first page of exactly 10 gives dataSize 10 and no marker, so more
        // can be loaded. A first page of 6 gets the marker at once.
        if (messageArrayList.size() > 0){
            if (messageArrayList.size() >= 10 ){
                if (dataSize >= 0 && dataSize < 10){
                    bottomMessageBean.setIsTitle(1);
                    messageArrayList.add(bottomMessageBean);
                }
            }else if (messageArrayList.size() < 10){
                bottomMessageBean.setIsTitle(1);
                messageArrayList.add(bottomMessageBean);
            }
        }

        //设置数据集合最后的messageId和messageTime,用来请求数据使用
        getLastData();
    }

    //记录最后一条消息的id和时间,有到底字样时跳过它
    private void getLastData(){
        // An empty list resets the cursor, so the next request starts from the top.
        if (messageArrayList.size() == 0){
            messageId = 0;
            messageTime = "";
        }else if (messageArrayList.size() >= 10){
            if (dataSize >= 0){
                if (dataSize < 10){
                    // A dataSize under 10 means the marker was just appended at the end, so the
                    // last real message sits at size-2. For example, 15 rows give index 13.
                    messageId = messageArrayList.get(messageArrayList.size() - 2).getMessageId();
                    messageTime = messageArrayList.get(messageArrayList.size() - 2).getMessageTime();
                }else {
                    // A full page of 10 or more adds no marker, so the last row is a real message.
                    messageId = messageArrayList.get(messageArrayList.size() - 1).getMessageId();
                    messageTime = messageArrayList.get(messageArrayList.size() - 1).getMessageTime();
                }
            }


        }else if (messageArrayList.size() < 10){
            // With fewer than 10 rows and a non-empty page, the marker was always appended, hence
            // size-2. When dataSize is 0 the cursor keeps its earlier value.
            if (dataSize > 0){
                if (dataSize > 0){
                    messageId = messageArrayList.get(messageArrayList.size() - 2).getMessageId();
                    messageTime = messageArrayList.get(messageArrayList.size() - 2).getMessageTime();
                }else {
                    messageId = 0;
                    messageTime = "";
                }
            }
        }
    }

    //设置界面控件
    private void setMessageInfo(int messageType,List<MessageBean> messageArrayList){
        // Merging runs first, so the view gets the updated row count (marker included), the page
        // size and the new cursor.
        getMsgList(messageType,messageArrayList);
        if (view != null){
            if (messageArrayList != null)
                view.setView(this.messageArrayList.size(),dataSize,messageId,messageTime);
            view.hideNetErrorView();
        }

    }

    /**
     * 刷新数据后,通知adapter
     */
    private void notifyDataAdapter(){
        // Created lazily on the first successful page and given to the view once. Later pages only
        // replace its data and refresh it.
        if (adapter == null){
            adapter = new MyMessageAdapter();
            if (view != null)
                view.setAdapter(adapter);
        }
        this.adapter.changeData(messageArrayList);
        adapter.notifyDataSetChanged();

    }


    /**
     * 获取默认的tab数据
     */
    public List<TabBean> getDefaultTabBeans() {
        // Four fixed tabs with serviceUseType and order both running from 1 to 4, each with an
        // empty URL.
        List<TabBean> tabBeans = new ArrayList<>();
        TabBean tabBean = new TabBean();
        tabBean.setServiceName("全部");
        tabBean.setServiceUseType(1);
        tabBean.setServiceUseUrl("");
        tabBean.setServiceOrder(1);
        TabBean tabBean1 = new TabBean();
        tabBean1.setServiceName("网点");
        tabBean1.setServiceUseType(2);
        tabBean1.setServiceUseUrl("");
        tabBean1.setServiceOrder(2);
        TabBean tabBean2 = new TabBean();
        tabBean2.setServiceName("订单");
        tabBean2.setServiceUseType(3);
        tabBean2.setServiceUseUrl("");
        tabBean2.setServiceOrder(3);
        TabBean tabBean3 = new TabBean();
        tabBean3.setServiceName("系统");
        tabBean3.setServiceUseType(4);
        tabBean3.setServiceUseUrl("");
        tabBean3.setServiceOrder(4);
        tabBeans.add(tabBean);
        tabBeans.add(tabBean1);
        tabBeans.add(tabBean2);
        tabBeans.add(tabBean3);
        return tabBeans;
    }


}
