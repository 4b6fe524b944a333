package com.obveren.myutils.base.custom;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.obveren.myutils.constant.ConstantValues;
import com.tumblr.remember.Remember;

/**
 * Base of the app's fragments: toasts and the login state.
 */
public class CustomBaseFragment extends Fragment {

    /**
     * Shows nothing once the fragment has left its activity, as happens when a request answers
     * after the screen is gone.
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public int getToken() {
        return Remember.getInt(ConstantValues.TOKEN_VALUE, 0);
    }

    public boolean isLogined() {
        return Remember.getBoolean(ConstantValues.LOGIN_STATUS, false);
    }
}
