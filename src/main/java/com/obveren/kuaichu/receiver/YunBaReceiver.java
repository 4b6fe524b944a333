/*
 * Turns push broadcasts with the matching action into EventBus events and a system notification.
 * Unless the JSON title is SystemPush, the receiver may post a chat refresh, then either a site
 * event or two order events. Every matching broadcast shows a notification, and the raw text is
 * used when JSON parsing fails.
 */
package com.obveren.kuaichu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.NewChatMsg;
import com.obveren.kuaichu.domain.event.OrderListMsg;
import com.obveren.kuaichu.domain.event.OrderMsg;
import com.obveren.kuaichu.domain.event.SiteMsg;
import com.obveren.kuaichu.views.activitys.MainActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class YunBaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("io.yunba.android.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            // The topic is read but not used.
            intent.getStringExtra("topic");
            String msg = intent.getStringExtra("message");
            try {
                JSONObject object=new JSONObject(msg);
                // optString returns an empty string for a missing key, so a message without a
                // title takes the non-SystemPush path and posts OrderListMsg and OrderMsg.
                String title=object.optString("title");
                String body=object.optString("content");
                if (!title.equals("SystemPush")){
                    // Reads 0 when the key was never stored, so the chat event fires unless the
                    // stored value is nonzero.
                    int inChat = Remember.getInt("是否在聊天界面", 0);
                    if (inChat==0){
                        EventBus.getDefault().post(new NewChatMsg());//发送消息，刷新聊天数据
                        Remember.putInt("mainactivitynewmsg",1);
                    }
                    if (title.equals("User_BindSite")){
                        //审核回调
                        EventBus.getDefault().post(new SiteMsg());
                    }else{
                        //更新订单回调
                        EventBus.getDefault().post(new OrderListMsg());
                        EventBus.getDefault().post(new OrderMsg());
                    }

                }
                // Also runs for SystemPush, with content as the body, which is empty when content
                // is missing.
                notifi(context,"",body);
            } catch (JSONException e) {
                notifi(context,"系统消息",msg);
            }


        }
    }

    public void notifi(Context context, String title, String msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(context, MainActivity.class);//去向
        resultIntent.putExtra("notifi","notifi");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);//堆栈意图构造者
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are refreshed each time.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );


        // Title and ticker both come from the app_name resource, so only the text differs between
        // notifications.
        Notification normalNoti = new NotificationCompat.Builder(context)
                .setTicker(context.getResources().getString(R.string.app_name))//标题头
                .setAutoCancel(true)//自动移除
                .setContentTitle(context.getResources().getString(R.string.app_name))//标题
                .setContentText(msg)//正文
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .build();
        //发送Notification
        //一次推送消息所需要展示的数据。每条推送的消息的ID要不一样，否则前面的推送消息会被后面的覆盖掉
        int notufyId = (int) System.currentTimeMillis();
        // The cast keeps the low 32 bits of the time, so the id can be negative. Two pushes in the
        // same millisecond get the same id, and the second replaces the first.
        notificationManager.notify(notufyId, normalNoti);



    }
}
