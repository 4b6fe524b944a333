/*
 * Shows the launch layout, waits about a second on a Timer, then asks the server for its about-us
 * record through a Retrofit call before opening MainActivity. The timer thread only starts the
 * request, and the reply comes back through the Retrofit callback, which routes a null body to
 * onFailure. On flag 1 the reply's content is stored as an int and the installed versionCode is
 * stored next, and only then does getVersionInfo open MainActivity. Other flags and failures open
 * it directly.
 */
package com.obveren.kuaichu.views.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.AboutsUsParams;
import com.obveren.kuaichu.domain.result.me.AboutsUsResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 启动页面
 */
public class WelcomActivity extends CustomBaseActivity {
    //计数
    private int count = 2;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcom;
    }

    @Override
    public void initVariables() {

    }


    @Override
    public void initViews() {

        // With a zero delay and a 1000 ms period the task runs at 0 ms (count 2 to 1) and at about
        // 1000 ms (count 1 to 0), so the request starts about one second after the views are set
        // up; the task runs on the Timer's own thread, not the UI thread.
        final Timer timer = new Timer();
        //计时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                if (count == 0) {
                    //跳转判断登录
                    jcUpData();
                    // Without the cancel the timer would keep ticking and count would go below
                    // zero, so the check would never match again.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Reached from the failure path, from any flag other than 1, and from getVersionInfo once the
     * version is stored.
     */
    private void judgeIsLogin() {
        startActivity(new Intent(WelcomActivity.this,MainActivity.class));
        finishActivity(WelcomActivity.class);

    }

    @Override
    public void loadData() {
    }
    private void jcUpData() {
        AboutsUsParams params = new AboutsUsParams();
        MeReoisition m= RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        // enqueue runs the call in the background and delivers onResponse or onFailure through
        // Retrofit's callback executor, so the timer thread does not block.
        m.aboutsUs(params).enqueue(new retrofit2.Callback<AboutsUsResult>() {
            @Override
            public void onResponse(Call<AboutsUsResult> call, Response<AboutsUsResult> response) {
                AboutsUsResult body = response.body();
                // A non-2xx reply or an empty body leaves body null, and wrapping the response in
                // HttpException sends it down the same path as a network failure.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A response with flag 1 stores the server's version first; any other answer goes
                // on to MainActivity without it.
                if(body.getFlag()==1){
                    int  service_code=0 ;
                    AboutsUsResult.DataBean data = body.getData();
                    // If content is not a decimal int, service_code stays 0, so "12" stores 12
                    // while "1.2" stores 0.
                    try {
                        service_code=Integer.parseInt(data.getContent());
                    } catch (NumberFormatException nfe) {

                    }
                    Remember.putInt("service_code" ,service_code);
                    Remember.putString("" ,data.getCreateDate());
                    getVersionInfo() ;

                } else {
                    judgeIsLogin();
                }
            }

            @Override
            public void onFailure(Call<AboutsUsResult> call, Throwable t) {
                judgeIsLogin();
            }
        });
    }
    /**
     * Reads this app's versionCode from PackageManager and stores it under package_code next to
     * service_code, then opens MainActivity.
     */
    private int getVersionInfo() {
        int versionCode = 0;

        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);

            versionCode = packInfo.versionCode;
            Remember.putInt("package_code" ,versionCode);
            judgeIsLogin();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


}
