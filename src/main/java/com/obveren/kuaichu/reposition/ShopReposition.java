package com.obveren.kuaichu.reposition;

import com.obveren.kuaichu.domain.params.shop.AddShoppingCartParams;
import com.obveren.kuaichu.domain.params.shop.CollectGoodParams;
import com.obveren.kuaichu.domain.params.shop.CollectShoppingGoodParams;
import com.obveren.kuaichu.domain.params.shop.ListGoodInfoBySiteAppParams;
import com.obveren.kuaichu.domain.params.shop.ViewGoodInfoAppParams;
import com.obveren.kuaichu.domain.params.shop.ViewShoppingCartParams;
import com.obveren.kuaichu.domain.result.shop.AddShoppingCartResult;
import com.obveren.kuaichu.domain.result.shop.CollectGoodResult;
import com.obveren.kuaichu.domain.result.shop.CollectShoppingGoodResult;
import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichu.domain.result.shop.ViewGoodInfoAppResult;
import com.obveren.kuaichu.domain.result.shop.ViewShoppingCartResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//商城界面接口
public interface ShopReposition {
    //商品列表查询
    @POST("goodCategory/listGoodInfoBySiteApp")
    Call<ListGoodInfoBySiteAppResult> listGoodInfoBySiteApp(@Body ListGoodInfoBySiteAppParams params);
    //查看商品详情
    @POST("goodCategory/viewGoodInfoApp")
    Call<ViewGoodInfoAppResult> viewGoodInfoApp(@Body ViewGoodInfoAppParams params);
    //添加商品到购物车
    @POST("shopOrder/addShoppingCart")
    Call<AddShoppingCartResult> addShoppingCart(@Body AddShoppingCartParams params);
    //显示购物车
    @POST("shopOrder/viewShoppingCart")
    Call<ViewShoppingCartResult> viewShoppingCart(@Body ViewShoppingCartParams params);
    //从购物车删除商品
    @POST("shopOrder/collectShoppingGood")
    Call<CollectShoppingGoodResult> collectShoppingGood(@Body CollectShoppingGoodParams params);
    //点击点赞或者取消点赞
    @POST("goodCategory/collectGood")
    Call<CollectGoodResult> collectGood(@Body CollectGoodParams params);
}
