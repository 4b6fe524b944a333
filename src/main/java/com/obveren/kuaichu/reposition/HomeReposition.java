package com.obveren.kuaichu.reposition;

import com.obveren.kuaichu.domain.params.home.IndexDataParams;
import com.obveren.kuaichu.domain.params.home.ListAllGoodCategoryParams;
import com.obveren.kuaichu.domain.params.home.ListBindSiteParams;
import com.obveren.kuaichu.domain.result.home.IndexDataResult;
import com.obveren.kuaichu.domain.result.home.ListAllGoodCategoryResult;
import com.obveren.kuaichu.domain.result.home.ListBindSiteResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//首页相关接口
public interface HomeReposition {
    //绑定服务点列表
    @POST("cusUser/listBindSite")
    Call<ListBindSiteResult> listBindSite(@Body ListBindSiteParams params);
    //首页信息请求列表
    @POST("cusUser/indexData")
    Call<IndexDataResult> indexData(@Body IndexDataParams params);
    //列出所有的商品分类和图片
    @POST("goodCategory/listAllGoodCategory")
    Call<ListAllGoodCategoryResult> listAllGoodCategory(@Body ListAllGoodCategoryParams params);
}
