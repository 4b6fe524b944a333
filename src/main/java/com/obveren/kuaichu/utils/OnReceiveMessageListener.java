/*
 * Handles each incoming RongIM message by passing it to a Handler, which fetches the agent user
 * for the message's target ID and stores that ID with the agent's store name and logo URL through
 * Remember. When the chat-screen flag is 0, it also posts a NewChatMsg event and sets the
 * mainactivitynewmsg flag to 1.
 */
package com.obveren.kuaichu.utils;

import android.os.Handler;
import android.os.Message;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.domain.event.NewChatMsg;
import com.obveren.kuaichu.domain.params.me.ViewAgentUserParams;
import com.obveren.kuaichu.domain.result.me.ViewAgentUserResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.http.RetrofitManger;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//获取融云新来的消息的监听
public class OnReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        // what is set to 0, the only case handleMessage acts on.
        Message msg=new Message();
        msg.obj=message;
        msg.what=0;
        hander.sendMessage(msg);
        // The default of 0 makes an unset flag count as being outside the chat screen.
        int inChat= Remember.getInt("是否在聊天界面",0);
        if (inChat==0){
        EventBus.getDefault().post(new NewChatMsg());
            Remember.putInt("mainactivitynewmsg",1);
        }
        return true;
    }
    /**
     * A Handler made with no Looper runs handleMessage on the looper of the thread that constructs
     * this listener.
     */
    Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final io.rong.imlib.model.Message mes= (io.rong.imlib.model.Message) msg.obj;
            switch (msg.what){
                case 0:
                    initUserInfo(mes.getTargetId());
                    break;
            }
        }
    };
    //请求代理商信息
    private void initUserInfo(final String id) {
        final ViewAgentUserParams params=new ViewAgentUserParams();
        // Drops the first five characters of the target ID, so "abcde42" becomes "42"; an ID
        // shorter than five characters throws.
        params.setAUid(id.substring(5,id.length()));
        MeReoisition m= RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.viewAgentUser(params).enqueue(new Callback<ViewAgentUserResult>() {
            @Override
            public void onResponse(Call<ViewAgentUserResult> call, Response<ViewAgentUserResult> response) {
                ViewAgentUserResult body=response.body();
                // Only flag 1 is stored; other flags, a null body and onFailure leave earlier
                // values unchanged.
                if (body!=null&&body.getFlag()==1){
                    ViewAgentUserResult.DataBean.AgentUserBean agentUser=body.getData().getAgentUser();
                    // Stores the full target ID, not the shortened one sent in the request.
                    Remember.putString("DSADASDSADASDTO",id);
                    Remember.putString("MYNAMEISTO",agentUser.getStoreName());
                    Remember.putString("IVATARRONGJGWKIRTO",agentUser.getLogoUrl());
                }

            }

            @Override
            public void onFailure(Call<ViewAgentUserResult> call, Throwable t) {

            }
        });
    }
}
