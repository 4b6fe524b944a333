/*
 * Hosts the app's five-tab bottom bar and swaps the fragment shown in the single content container
 * as tabs change. initViews runs the setup in order: it registers with EventBus, creates the home
 * fragment, may open the update dialog, fills the tab entries and the fragments array, pre-adds
 * the second tab, draws the badges, connects to RongIM and hands itself to the application.
 * Fragments are created lazily in the fragments array and switched by hide/show in
 * showTargetFragment, which keeps currentFragment in step with what is visible. EventBus messages
 * refresh the cart badge and the new-message dot, and they set a pending tab jump that onResume
 * applies.
 */
package com.obveren.kuaichu.views.activitys;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.app.CustomApplication;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.event.HomeFragmentSelectMsg;
import com.obveren.kuaichu.domain.event.NewChatMsg;
import com.obveren.kuaichu.domain.event.PlaceOrderMsg;
import com.obveren.kuaichu.domain.event.RefreshShopMsg;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.utils.OnPlaceOrderListener;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.fragments.HomeFragment;
import com.obveren.kuaichu.views.fragments.MeFragment;
import com.obveren.kuaichu.views.fragments.OrderFragment;
import com.obveren.kuaichu.views.fragments.ShopCateFragment;
import com.obveren.kuaichu.views.fragments.ShopFragment;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.tool.UpdateManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends CustomBaseActivity implements  OnPlaceOrderListener {

    @BindView(R.id.tabs)
    CommonTabLayout tabs;

    @BindView(R.id.tv_gouwuche_num)
    TextView tv_gouwuche_num;
    /**
     * Looked up by hand in initViews rather than bound; initRed positions it, onNewMsg shows it
     * and setHomeRedViewGone hides it.
     */
    TextView tv_newmsg;

    /**
     * These indexes are used for tab, both icon arrays and fragments alike, so the entries in
     * those arrays must stay in the same order.
     */
    public static final int TAB_MAININDEX = 0;
    public static final int TAB_TWO = 1;
    public static final int TAB_THREE = 2;
    public static final int TAB_FORU = 3;
    public static final int TAB_ME = 4;
    private List<Fragment> fragmentlist = new ArrayList<>();
    /**
     * Tab titles; fragments is sized from this array's length, so it has one slot per tab.
     */
    public static final String[] tab = {"首页", "商品", "购物车", "订单", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.homefalse, R.mipmap.shopfalse,
            R.mipmap.shopcatefalse, R.mipmap.orderfalse, R.mipmap.mefalse};
    private int[] mIconSelectIds = {
            R.mipmap.hometrue, R.mipmap.shoptrue,
            R.mipmap.shopcatetrue, R.mipmap.ordertrue, R.mipmap.metrue};
    ArrayList<CustomTabEntity> list = new ArrayList<>();
    private Fragment[] fragments;
    /**
     * Index of the fragment now visible; showTargetFragment hides this one before showing the
     * target, so it must always point at a fragment already added.
     */
    private int currentFragment = TAB_MAININDEX;
    private HomeFragment homeFragment;

    /**
     * Tab the bar is forced back to after every selection; it only changes when a switch is
     * allowed, so a refused tap leaves the bar unchanged.
     */
    private int oldposition = TAB_MAININDEX;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        tv_newmsg = (TextView) findViewById(R.id.tv_newmsg);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // This is the instance that newFragmentInstance(0) and onNewMsg use, and initFragment
        // shows it as fragments[0].
        homeFragment = HomeFragment.newInstance(this);
        // Both stored flags are reset to false on every start, so a value left from an earlier run
        // is not carried over; the second is set true again when the second tab is chosen.
        Remember.putBoolean("是否编辑购物车", false);
        Remember.putBoolean("DADASCAffqwef", false);
        int servicecode = Remember.getInt("service_code", 0);
        int packagecode = Remember.getInt("package_code", 0);
        String url = Remember.getString("", "");
        //如果版本对比接口有值 则说明不是第一次进来  弹更新框
        if (servicecode != 0 && packagecode != 0 && !url.equals("") && servicecode > packagecode) {
            showUpDataDialog(url);
        }

        // Order matters: initBottomTabBar reads the entries that initFragment adds to list, and
        // inityujiazai reads fragments[0], which initFragment sets.
        initFragment();
        initBottomTabBar();
        initRed();
        inityujiazai();
        connect();
        setActivity();
    }

    private void setActivity() {
        // The cast requires the application class to be CustomApplication, otherwise it throws
        // ClassCastException.
        CustomApplication app= (CustomApplication) getApplication();
        app.setActivity(this);
    }

    private void initRed() {
        String json = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_newmsg.getLayoutParams();
        // Places the dot by one fifth of the screen width minus its own top margin; for example
        // 1080 px wide with a 10 px top margin gives 216 - 10 = 206.
        layoutParams.leftMargin = w_screen / 5 - layoutParams.topMargin;
        tv_newmsg.setLayoutParams(layoutParams);
        int newMsgFlag = Remember.getInt("mainactivitynewmsg", 0);
        if (newMsgFlag != 0) {
            tv_newmsg.setVisibility(View.VISIBLE);
        } else {
            tv_newmsg.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_gouwuche_num.getLayoutParams();
        int topMargin = params.topMargin;
        // Places the cart badge near the middle of the screen, over the third of five tabs; for
        // example (1080 + 10) / 2 = 545.
        params.leftMargin = (w_screen + topMargin) / 2;
        tv_gouwuche_num.setLayoutParams(params);
        // Badge rule from the cached cart JSON: no JSON or an empty list hides it, 1 to 99 items
        // shows the count, and 100 or more shows "99+".
        if (!json.equals("")) {
            ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> list = bean.getList();
            if (list.size() == 0) {
                tv_gouwuche_num.setVisibility(View.GONE);
            } else {
                tv_gouwuche_num.setVisibility(View.VISIBLE);
                if (list.size() < 100) {
                    tv_gouwuche_num.setText(list.size() + "");
                } else {
                    tv_gouwuche_num.setText("99+");
                }

            }
        } else {
            tv_gouwuche_num.setVisibility(View.GONE);
        }
    }


    private void inityujiazai() {
        // The second tab's fragment is added at startup and hidden again within the same
        // transaction, so ShopFragment exists before it is first chosen while the home fragment
        // stays visible.
        Remember.putBoolean("istable",true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[TAB_TWO] == null) {
            fragments[TAB_TWO] = newFragmentInstance(TAB_TWO);
            fragmentTransaction.add(R.id.content_main, fragments[TAB_TWO]);
            fragmentTransaction.hide(fragments[TAB_MAININDEX]).show(fragments[TAB_TWO]).hide(fragments[TAB_TWO]).show(fragments[TAB_MAININDEX]).commit();
        } else {
            fragmentTransaction.hide(fragments[TAB_MAININDEX]).show(fragments[TAB_TWO]).hide(fragments[TAB_TWO]).show(fragments[TAB_MAININDEX]).commit();
        }
        Remember.putBoolean("istable",false);
    }

    @Subscribe
    public void getShopCateCount(ShopCateCountMsg msg) {
        String json = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (!json.equals("")) {
            ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> list = bean.getList();
            if (list.size() == 0) {
                tv_gouwuche_num.setVisibility(View.GONE);
            } else {
                tv_gouwuche_num.setVisibility(View.VISIBLE);
                if (list.size() < 100) {
                    tv_gouwuche_num.setText(list.size() + "");
                } else {
                    tv_gouwuche_num.setText("99+");
                }
            }
        } else {
            tv_gouwuche_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Index 0 returns the shared homeFragment instead of a new one, and any index outside 0 to 4
     * falls through to it as well; the other tabs get a fresh instance on every call.
     */
    private Fragment newFragmentInstance(int target) {
        Fragment fragment = homeFragment;
        switch (target) {
            case TAB_MAININDEX:
                fragment = homeFragment;
                break;
            case TAB_TWO:
                fragment = ShopFragment.newInstance();
                break;
            case TAB_THREE:
                fragment = ShopCateFragment.newInstance();
                break;
            case TAB_FORU:
                fragment = OrderFragment.newInstance();
                break;
            case TAB_ME:
                fragment = MeFragment.newInstance();
                break;
        }
        return fragment;
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // The loop bound is the icon array length, so the title and both icon arrays must all have
        // the same length.
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            list.add(new TabEntity(tab[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        fragments = new Fragment[tab.length];

        // Only the home fragment is added here; the other slots stay null until inityujiazai or
        // showTargetFragment fills them.
        fragments[TAB_MAININDEX] = homeFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragments[TAB_MAININDEX]).show(fragments[TAB_MAININDEX]).commit();
        currentFragment = TAB_MAININDEX;
    }

    /**
     * 初始化底部视图
     */
    private void initBottomTabBar() {
        tabs.setTabData(list);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //当用户登录过后 才能显示接口
                if (isLogined()) {
                    oldposition = position;

                    if (position == TAB_TWO || position == TAB_THREE) {

                        // The refresh carrying the tab index is posted before the switch, for the
                        // goods and cart tabs only.
                        EventBus.getDefault().post(new RefreshShopMsg(position));
                    }

                    // "istable" is left true only after choosing tab 1 and false after any other
                    // allowed tab.
                    if (position == TAB_TWO) {
                        Remember.putBoolean("DADASCAffqwef", true);
                        Remember.putBoolean("istable",true);

                    } else {
                        Remember.putBoolean("istable",false);
                    }
                    showTargetFragment(currentFragment, position);
                } else {
                    if (position != TAB_MAININDEX) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else {
                        oldposition = position;
                        showTargetFragment(currentFragment, position);
                    }

                }
                // Puts the highlight back on oldposition; for a refused tap this undoes the
                // library's own selection, so tapping tab 3 while logged out keeps tab 0
                // highlighted.
                tabs.setCurrentTab(oldposition);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    //真实界面改变
    private void showTargetFragment(int current, int target) {
        // Creates the target on first use and adds it to the container, then hides current and
        // shows target in one transaction; if both are the same, the hide is followed by a show,
        // so the fragment ends up visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[target] == null) {
            Log.e("sssssssssssss", "订单页面为展示");
            fragments[target] = newFragmentInstance(target);
            fragmentTransaction.add(R.id.content_main, fragments[target]);

            fragmentTransaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        } else {
            Log.e("sssssssssssss", "订单页面展示啦");
            fragmentTransaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        }
    }


    @Override
    public void onClick() {
    }

    /**
     * 底部图标
     */
    private class TabEntity implements CustomTabEntity {
        private String name;
        private int selectedIcon;
        private int unselectedIcon;

        public TabEntity(String name, int selectedIcon, int unselectedIcon) {
            this.name = name;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return name;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }


    private void showUpDataDialog(String url) {
        UpdateManager manager = new UpdateManager(MainActivity.this, url);
        manager.checkUpdateInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called and false is returned for every key, so the back key acts
        // only through exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数
        }
        return false;
    }

    /**
     * Static, so it is shared by every instance in the process; the timer task in exitBy2Click
     * resets it.
     */
    private static Boolean isExit = false;


    /**
     * The first press sets the flag and shows a toast, and a timer clears the flag after 3000 ms;
     * a second press before then finishes all activities and ends the process with System.exit(0).
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出快厨", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 3000); // 如果3秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finishAllActivity();
            System.exit(0);
        }
    }

    @Subscribe
    public void onNewMsg(NewChatMsg msg) {
        // The view change is posted to the UI thread because the message may be delivered on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_newmsg.setVisibility(View.VISIBLE);
                if (homeFragment != null) {
                    homeFragment.setRedView();
                }
            }
        });
    }

    /**
     * Pending jump: 0 means none, 1 means the order tab and 2 means the cart tab; onPlaceOrder
     * sets it and onResume applies it and resets it to 0.
     */
    int isplacerder = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Applied in onResume so the switch happens when the user comes back to this screen; for
        // example a message of type 1 stores 2, and the next resume shows tab 2.
        if (isplacerder == 1) {
            showTargetFragment(currentFragment, TAB_FORU);
            tabs.setCurrentTab(TAB_FORU);
            isplacerder = 0;
        } else if (isplacerder == 2) {
            showTargetFragment(currentFragment, TAB_THREE);
            tabs.setCurrentTab(TAB_THREE);
            isplacerder = 0;
        }
    }

    @Subscribe
    public void onPlaceOrder(final PlaceOrderMsg msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 selects the cart tab, and any other type selects the order tab.
                if (msg.getType() == 1) {
                    isplacerder = 2;
                } else {
                    isplacerder = 1;
                }
            }
        });
    }

    public void setHomeRedViewGone() {
        tv_newmsg.setVisibility(View.GONE);
    }

    /**
     * Type 1 reads only id[0], while any other type reads id[0] to id[2], so fewer ids throws
     * ArrayIndexOutOfBoundsException; the tab switch here skips the login check done in the tab
     * listener.
     */
    public void setHomeFragmentSelect(int type, int... id) {
        if (type == 1) {
            EventBus.getDefault().post(new HomeFragmentSelectMsg(id[0], 0, 0, type));
        } else {
            EventBus.getDefault().post(new HomeFragmentSelectMsg(id[0], id[1], id[2], type));
        }
        tabs.setCurrentTab(TAB_TWO);
        showTargetFragment(currentFragment, TAB_TWO);
    }

    private void connect() {
        //建立连接
        if (getApplicationInfo().packageName.equals("com.obveren.kuaichu")) {

            // The token, user id, name and avatar URI all come from stored values; on success they
            // become the current RongIM user info.
            RongIM.connect(Remember.getString("DSADASDSADASDTOKEN", ""), new RongIMClient.ConnectCallback() {


                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userid) {
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(Remember.getString("DSADASDSADASD", ""), Remember.getString("MYNAMEIS", ""), Uri.parse(Remember.getString("IVATARRONGJGWKIR", ""))));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
