/*
 * Hosts a chat screen built on RongIM: it reads a title from the launching intent's data URI,
 * shows it in the toolbar, and registers itself as RongIM's user-info and location provider along
 * with a conversation behavior listener. Each time the screen resumes it calls connect, which
 * connects to RongIM with a token read from Remember storage. User info for both sides of the chat
 * comes only from values stored in Remember under fixed keys.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.utils.MyConversationBehaviorListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends FragmentActivity implements RongIM.UserInfoProvider,RongIM.LocationProvider{

    private String title;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        ButterKnife.bind(this);

        Uri uri = getIntent().getData();
        // Precondition: the launching intent carries a data URI. A missing "title" parameter gives
        // null, and the toolbar then shows empty text.
        title = uri.getQueryParameter("title");
        toolbarTitle.setText(title);
        // The true flag asks RongIM to cache what getUserInfo returns.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());

        RongIM.setLocationProvider(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        connect();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @OnClick(R.id.back)
    public void onClick() {

        finish();
    }


    /**
     * 设置当前用户信息，并返回已保存的会话对方的用户信息
     *
     * @param userId
     * @return 用户信息 UserInfo
     */
    @Override
    public UserInfo getUserInfo(String userId) {

        // Each call rebuilds the current user from the stored id, name and avatar and pushes it to
        // RongIM, whatever userId was asked for. Missing keys fall back to empty strings, so
        // Uri.parse gets "" rather than null.
        UserInfo currentUserInfo = new UserInfo(Remember.getString("DSADASDSADASD", ""), Remember.getString("MYNAMEIS", ""), Uri.parse(Remember.getString("IVATARRONGJGWKIR", "")));
        RongIM.getInstance().setCurrentUserInfo(currentUserInfo);
        Uri uri = Uri.parse(Remember.getString("IVATARRONGJGWKIRTO", ""));
        UserInfo toUserInfo;
        try {
            // The result is the stored chat partner no matter which userId was requested, and it
            // is also written into RongIM's cache; if building it throws NullPointerException, the
            // current user is returned instead.
            toUserInfo = new UserInfo(Remember.getString("DSADASDSADASDTO", ""), Remember.getString("MYNAMEISTO", ""), uri);
            RongIM.getInstance().refreshUserInfoCache(toUserInfo);
        } catch (NullPointerException ex) {
            toUserInfo = currentUserInfo;
        }

        return toUserInfo;
    }

    private void connect() {
        if (getApplicationInfo().packageName.equals("com.obveren.kuaichu")) {



            // An empty string is passed when no token has been stored. Failures are only logged,
            // and nothing is shown to the user.
            RongIM.connect(Remember.getString("DSADASDSADASDTOKEN", ""), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("----------", "token错误");

                }


                @Override
                public void onSuccess(String userId) {
                    // On success, the returned user id is cached together with the stored own name
                    // and avatar.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, Remember.getString("MYNAMEIS", ""), Uri.parse(Remember.getString("IVATARRONGJGWKIR", ""))));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("-----------", "连接融云失败");

                }
            });

        }

    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

    }

}
