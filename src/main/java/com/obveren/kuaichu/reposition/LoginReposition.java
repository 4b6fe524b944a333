package com.obveren.kuaichu.reposition;

import com.obveren.kuaichu.domain.params.LoginParams;
import com.obveren.kuaichu.domain.params.loginorregist.EditNameAddParams;
import com.obveren.kuaichu.domain.params.loginorregist.EditPWCusParams;
import com.obveren.kuaichu.domain.params.loginorregist.ForgetPasswordParams;
import com.obveren.kuaichu.domain.params.loginorregist.GetAuthCodeParams;
import com.obveren.kuaichu.domain.params.loginorregist.RegistParams;
import com.obveren.kuaichu.domain.result.LoginResult;
import com.obveren.kuaichu.domain.result.loginorregist.EditNameAddResult;
import com.obveren.kuaichu.domain.result.loginorregist.EditPWCusResult;
import com.obveren.kuaichu.domain.result.loginorregist.ForgetPasswordResult;
import com.obveren.kuaichu.domain.result.loginorregist.GetAuthCodeResult;
import com.obveren.kuaichu.domain.result.loginorregist.RegistResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//用户登录模块
public interface LoginReposition {
    //登录请求
    @POST("cusUser/loginCusUserApp")
    Call<LoginResult> login(@Body LoginParams params);
    //发送验证码
    @POST("cusUser/getAuthCode")
    Call<GetAuthCodeResult> getAuthCode(@Body GetAuthCodeParams params);
    //注册请求
    @POST("cusUser/addCusUserApp")
    Call<RegistResult> regist(@Body RegistParams params);
    //忘记密码
    @POST("cusUser/forgetPasswordApp")
    Call<ForgetPasswordResult> forgetPassword(@Body ForgetPasswordParams params);
    //修改用户名和地址
    @POST("cusUser/editNameAdd")
    Call<EditNameAddResult> editNameAdd(@Body EditNameAddParams params);
    //完成修改密码
    @POST("cusUser/editPWCus")
    Call<EditPWCusResult> editPWCus(@Body EditPWCusParams params);

}
