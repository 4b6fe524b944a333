package com.obveren.kuaichu.utils;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Chat screen behaviour: taps on portraits are left to the IM kit.
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, UserInfo userInfo) {
        return false;
    }
}
