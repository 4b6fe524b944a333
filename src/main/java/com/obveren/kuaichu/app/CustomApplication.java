/*
 * Starts app-wide services when the application initialises: the YunBa push service, then a
 * subscription for the "KC" topic, then RongIM with a connection-status listener and a message
 * listener, then font replacement. It also keeps a MainActivity reference that other code can set
 * and read through the application object. The order in init() means the push subscription is made
 * before RongIM is started, and the listeners are registered only after RongIM.init.
 */
package com.obveren.kuaichu.app;

import android.widget.Toast;

import com.obveren.kuaichu.utils.OnReceiveMessageListener;
import com.obveren.kuaichu.utils.YunBaUtils;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.myutils.base.BaseApplication;
import com.obveren.myutils.widght.FontsOverride;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.yunba.android.manager.YunBaManager;

public class CustomApplication extends BaseApplication {


    /**
     * Null until setActivity is called, and getActivity returns whatever was stored last.
     */
    MainActivity activity;

    @Override
    protected void init() {
        initYunBa();
        //初始化融云
        RongIM.init(this);
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        RongIM.setOnReceiveMessageListener(new OnReceiveMessageListener());
        settypeface();
    }

    private void initYunBa() {
        // 调用start初始化并启动YunBa推送服务
        YunBaManager.start(getApplicationContext());
        //订阅接收推送
        YunBaUtils.subscribeUserIdTopic(this,"KC");
    }

    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            // Only these three statuses show a toast; any other status passes through the switch
            // with no effect.
            switch (connectionStatus){
                case DISCONNECTED:
                    Toast.makeText(CustomApplication.this, "已断开连接!", Toast.LENGTH_SHORT).show();
                    break;
                case NETWORK_UNAVAILABLE:
                    Toast.makeText(CustomApplication.this, "请检查您的网络!", Toast.LENGTH_SHORT).show();
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    Toast.makeText(CustomApplication.this, "用户账户在其他设备登录,请重新登陆", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public  MainActivity getActivity() {
        return activity;
    }

    /**
     * Maps the DEFAULT, MONOSPACE, SERIF and SANS_SERIF typeface slots to one font asset, so all
     * four render alike.
     */
    private void settypeface() {
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/HYQiHei-50S.otf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/HYQiHei-50S.otf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/HYQiHei-50S.otf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/HYQiHei-50S.otf");
    }

}
