package com.obveren.myutils.base.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.obveren.myutils.R;
import com.obveren.myutils.constant.ConstantValues;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate sets the layout from {@link #setLayoutId()}, then calls
 * {@link #initVariables()}, {@link #initViews()} and {@link #loadData()} in that order. Every live
 * instance is kept in a list so that screens can finish one another.
 */
public abstract class CustomBaseActivity extends FragmentActivity {

    private static final List<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        activities.add(this);
        initVariables();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    protected abstract int setLayoutId();

    /**
     * Reads the Intent extras and other values that initViews uses.
     */
    public abstract void initVariables();

    public abstract void initViews();

    public abstract void loadData();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msg) {
        showToast(String.valueOf(msg));
    }

    /**
     * The id of the logged-in user, 0 when logged out.
     */
    public int getToken() {
        return Remember.getInt(ConstantValues.TOKEN_VALUE, 0);
    }

    public boolean isLogined() {
        return Remember.getBoolean(ConstantValues.LOGIN_STATUS, false);
    }

    /**
     * Sets the text of the layout's toolbar_title TextView.
     */
    public void setToolbarTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }

    /**
     * Finishes every live activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity, this one included.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
