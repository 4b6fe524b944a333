package com.obveren.kuaichu.reposition;

import com.obveren.kuaichu.domain.params.me.AboutsUsParams;
import com.obveren.kuaichu.domain.params.me.AddOpinionInfoParams;
import com.obveren.kuaichu.domain.params.me.CleargoodsViewParams;
import com.obveren.kuaichu.domain.params.me.CollectGoodListParams;
import com.obveren.kuaichu.domain.params.me.EditCusUserParams;
import com.obveren.kuaichu.domain.params.me.EditTelphoneParams;
import com.obveren.kuaichu.domain.params.me.GetAddressParams;
import com.obveren.kuaichu.domain.params.me.GoodsViewListParamas;
import com.obveren.kuaichu.domain.params.me.HelpCenterParams;
import com.obveren.kuaichu.domain.params.me.ListSysMessageAppParams;
import com.obveren.kuaichu.domain.params.me.LookUserParams;
import com.obveren.kuaichu.domain.params.me.UploadParams;
import com.obveren.kuaichu.domain.params.me.ViewAgentUserParams;
import com.obveren.kuaichu.domain.result.me.AboutsUsResult;
import com.obveren.kuaichu.domain.result.me.AddOpinionInfoResult;
import com.obveren.kuaichu.domain.result.me.CleargoodsViewResult;
import com.obveren.kuaichu.domain.result.me.CollectGoodListResult;
import com.obveren.kuaichu.domain.result.me.EditCusUserResult;
import com.obveren.kuaichu.domain.result.me.EditTelphoneResult;
import com.obveren.kuaichu.domain.result.me.GetAddressResult;
import com.obveren.kuaichu.domain.result.me.GoodsViewListResult;
import com.obveren.kuaichu.domain.result.me.HelpCenterResult;
import com.obveren.kuaichu.domain.result.me.ListSysMessageAppResult;
import com.obveren.kuaichu.domain.result.me.LookUserResult;
import com.obveren.kuaichu.domain.result.me.UploadResult;
import com.obveren.kuaichu.domain.result.me.ViewAgentUserResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//我的模块接口
public interface MeReoisition {
    //查看用户信息
    @POST("cusUser/viewCusUser")
    Call<LookUserResult> lookUser(@Body LookUserParams params);
    //修改用户数据
    @POST("cusUser/editCusUser")
    Call<EditCusUserResult> editCusUser(@Body EditCusUserParams params);
    //上传文本和图片
    @POST("upload/uploadApp")
    Call<UploadResult> upload(@Body UploadParams params);
    //获取公共地址信息
    @POST("cusUser/getAddress")
    Call<GetAddressResult> getAddress(@Body GetAddressParams params);
    //修改绑定的手机信息
    @POST("cusUser/editTelphone")
    Call<EditTelphoneResult> editTelphone(@Body EditTelphoneParams params);
    //查看点赞商品列表信息
    @POST("goodCategory/goodsViewList")
    Call<GoodsViewListResult> goodsViewList(@Body GoodsViewListParamas params);
    //清空点赞商品列表信息
    @POST("goodCategory/cleargoodsView")
    Call<CleargoodsViewResult> cleargoodsView(@Body CleargoodsViewParams params);
    //查看收藏商品列表信息
    @POST("goodCategory/collectGoodList")
    Call<CollectGoodListResult> collectGoodList(@Body CollectGoodListParams params);
    //查看代理商详情界面
    @POST("agentUser/viewAgentUser")
    Call<ViewAgentUserResult> viewAgentUser(@Body ViewAgentUserParams params);
    //查看消息列表信息
    @POST("sysMessageController/listSysMessageApp")
    Call<ListSysMessageAppResult> listSysMessageApp(@Body ListSysMessageAppParams params);
    //帮助中心
    @POST("SysConfig/listHelpCenterApp")
    Call<HelpCenterResult> helpcenter(@Body HelpCenterParams params);
    //意见反馈
    @POST("SysConfig/addOpinionInfo")
    Call<AddOpinionInfoResult> addOpinionInfo(@Body AddOpinionInfoParams params);
    //关于我们
    @POST("SysConfig/viewAboutUs")
    Call<AboutsUsResult> aboutsUs(@Body AboutsUsParams params);

}
