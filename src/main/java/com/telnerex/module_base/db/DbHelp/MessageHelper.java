/*
 * Keeps each user's messages in MESSAGE_INFO through one process-wide instance built on
 * DatabaseHelper. insertMessageInfo upserts a batch keyed on messageId inside one transaction
 * under DatabaseHelper._writeLock. queryUpdateTime returns the newest stored messageTime for a
 * user, and getMessageInfo lists that user's messages newest first. Reads do not take the write
 * lock.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

   public class MessageHelper {
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    private static MessageHelper messageHelper;

    private MessageHelper(Context context){
        this.dbHelper = new DatabaseHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    /**
     * Lazily builds the one instance under a class lock, checking twice so that later calls skip
     * locking. The application context keeps the shared instance from holding a short-lived
     * Activity.
     */
    public static MessageHelper getInstance(Context context){
        if(messageHelper==null){
            synchronized(MessageHelper.class){
                if(messageHelper==null){
                    messageHelper = new MessageHelper(context.getApplicationContext());
                }
            }
        }
        return messageHelper;
    }
    
    public String queryUpdateTime(Context context,String userName){
        String[] columns = {"max(messageTime)"};
        // The max() aggregate returns exactly one row even when the user has no messages, so
        // moveToNext succeeds. In that case the value is SQL NULL, and getString returns null
        // instead of the "" default.
        Cursor cursor = this.db.query("MESSAGE_INFO", columns, " userName = ? ", new String[]{userName}, null, null, "messageTime desc ", null);
        String messageTime = "";
        if(cursor.moveToNext()){
            messageTime = cursor.getString(0);
        }
        cursor.close();
        return messageTime;
    }

    /**
     * 插入消息
     * @param messageInfos
     * @param userName
     */
    public void insertMessageInfo(List<MessageBean> messageInfos,String userName){
        // All ContentValues are prepared before the lock, so the locked section does only database
        // work.
        List<ContentValues> valueList = new ArrayList<ContentValues>();

        for(int i=0; i<messageInfos.size(); i++){
            MessageBean messageInfo = messageInfos.get(i);

            ContentValues messageContentValues = new ContentValues();
            messageContentValues.put("userName",userName);
            messageContentValues.put("messageContent",messageInfo.getMessageContent());
            messageContentValues.put("messageTime",messageInfo.getMessageTime());
            messageContentValues.put("messageType",messageInfo.getMessageType());
            messageContentValues.put("messageTitle",messageInfo.getMessageTitle());
            messageContentValues.put("messageId",messageInfo.getMessageId());
            // A new message is stored as unread; an update leaves the stored isRead as it is.
            messageContentValues.put("isRead",0);

            valueList.add(messageContentValues);
        }

        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                for (int i = 0; i < valueList.size(); i++) {
                    // 没有可更新的记录时才插入
                    ContentValues updateValues = new ContentValues(valueList.get(i));
                    updateValues.remove("isRead");
                    // update returns how many rows matched messageId. A message already stored is
                    // rewritten, including its userName, and only a count of 0 leads to the
                    // insert. Any exception stops the loop, skips setTransactionSuccessful and
                    // rolls back the whole batch, including rows already written.
                    int updateCount = db.update("MESSAGE_INFO", updateValues," messageId=? ", new String[]{valueList.get(i).get("messageId").toString()});
                    if (updateCount == 0 || updateCount == -1) {
                        db.insert("MESSAGE_INFO", null, valueList.get(i));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MESSAGE_INFO",e.getMessage(),e);
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Returns the user's messages ordered by stored messageTime, descending; an unknown userName
     * yields an empty list.
     */
    public ArrayList<MessageBean> getMessageInfo(String userName){
        ArrayList<MessageBean> list = new ArrayList<MessageBean>();

        String[] columns = {"messageId","messageContent","messageTime","messageType","messageTitle","isRead"};
        Cursor cursor = this.db.query("MESSAGE_INFO", columns, " userName = ? ", new String[]{userName}, null, null, "messageTime desc ", null);
        while(cursor.moveToNext()){
            MessageBean messageInfo = new MessageBean();
            messageInfo.setMessageId(cursor.getInt(0));
            messageInfo.setMessageContent(cursor.getString(1));
            messageInfo.setMessageTime(cursor.getString(2));
            messageInfo.setMessageType(cursor.getInt(3));
            messageInfo.setMessageTitle(cursor.getString(4));
            list.add(messageInfo);
        }
        cursor.close();
        return list;
    }
}
