/*
 * Shows a two-tab message screen: a ViewPager holds a chat-message fragment and a system-message
 * fragment, and two header buttons mark the active tab with an underline and text color.
 * CustomBaseActivity drives setup through setLayoutId, initVariables and initViews. An integer
 * flag "是否在聊天界面" in Remember storage is set to 1 when the screen starts and back to 0 when it is
 * left through the back button or the back key.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MyFragmentPagerApater;
import com.obveren.myutils.base.custom.CustomBaseActivity;

import java.util.ArrayList;

public class MsgActivity extends CustomBaseActivity {


    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.line_msg)
    View lineMsg;
    @BindView(R.id.tv_sysmsg)
    TextView tvSysmsg;
    @BindView(R.id.line_sysmsg)
    View lineSysmsg;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    public void initVariables() {
        // The flag is reset to 0 only in onViewClicked's back case and in onKeyDown.
        Remember.putInt("是否在聊天界面",1);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        toolbarTitle.setText("消息");
        initFragment();
    }

    private void initFragment() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        MsgFragment msgFragment = MsgFragment.newInstance();
        SysMsgFragment sysMsgFragment = SysMsgFragment.newInstance();
        // The add order fixes the page indices: 0 is the message tab and 1 is the system tab,
        // which are the positions onTabSelect tests.
        fragmentList.add(msgFragment);
        fragmentList.add(sysMsgFragment);
        MyFragmentPagerApater pagerApater = new MyFragmentPagerApater(getSupportFragmentManager());
        vp.setAdapter(pagerApater);
        pagerApater.addData(fragmentList);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Type 0 only restyles the tabs, because the pager has already moved to this page.
                onTabSelect(position,0);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void loadData() {

    }


    @OnClick({R.id.back, R.id.btn_msg, R.id.btn_sysmsg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:

                Remember.putInt("是否在聊天界面",0);
                finish();
                break;
            case R.id.btn_msg:

                // Type 1 also moves the pager. When the page actually changes, onPageSelected
                // fires and restyles the same tab a second time with type 0.
                onTabSelect(0,1);
                break;
            case R.id.btn_sysmsg:
                onTabSelect(1,1);
                break;
        }
    }

    /**
     * Position 0 highlights the message tab, and any other value highlights the system tab. Type 1
     * also scrolls the pager; any other type leaves the pager where it is.
     */
    private void onTabSelect(int position,int type){
        if (position==0){
            lineMsg.setVisibility(View.VISIBLE);
            lineSysmsg.setVisibility(View.GONE);
            tvMsg.setTextColor(getResources().getColor(R.color.lvse));
            tvSysmsg.setTextColor(getResources().getColor(R.color.text_black));
        }else{
            lineMsg.setVisibility(View.GONE);
            lineSysmsg.setVisibility(View.VISIBLE);
            tvSysmsg.setTextColor(getResources().getColor(R.color.lvse));
            tvMsg.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (type==1){
            vp.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is compared with the static constant through the event instance. super.onKeyDown
        // is never called, and every key, back included, returns false.
        if (keyCode == event.KEYCODE_BACK) {
            Remember.putInt("是否在聊天界面",0);
            finish();
        }
        return false;
    }


}
