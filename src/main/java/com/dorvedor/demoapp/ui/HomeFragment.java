/*
 * Builds the home tab: a contact control that starts the LIVManager service for the demo user, and
 * a vertical list of six fixed travel products shown through GoodsAdapter with spacing between
 * rows. The product data is assembled in memory by createGoodsList each time the view is created,
 * and nothing is fetched from elsewhere. The click handler depends on the fragment still being
 * attached to an activity, and the list depends only on local resources and the hard-coded values.
 */
package com.dorvedor.demoapp.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.R;
import com.dorvedor.demoapp.SpaceItemDecoration;
import com.dorvedor.demoapp.model.Product;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_* attributes get no
        // parent to apply to, and the view is not attached here; the fragment manager attaches the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        TextView btnContactOperatorTv = rootView.findViewById(R.id.contact_operator_tv);
        btnContactOperatorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time a click is delivered, the fragment may already be detached, which
                // makes getActivity return null. In that case the click is dropped instead of
                // calling startService without a context.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // A fresh UserInfo is built by DemoSdkHelper on every click rather than cached in
                // the fragment.
                LIVManager.getInstance().startService(activity, DemoSdkHelper.createUserInfo());
            }
        });
        RecyclerView goodsRv = rootView.findViewById(R.id.home_page_rv);
        goodsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list_space dimension is converted to whole pixels, because SpaceItemDecoration is
        // given a pixel offset rather than a dimension resource.
        int offset = getResources().getDimensionPixelSize(R.dimen.list_space);
        goodsRv.addItemDecoration(new SpaceItemDecoration(offset));
        // The adapter gets a new list on every onCreateView. If the view is destroyed and
        // recreated, all six products are rebuilt from scratch.
        GoodsAdapter goodsAdapter = new GoodsAdapter(createGoodsList());
        goodsRv.setAdapter(goodsAdapter);
        return rootView;
    }

    @NonNull
    private List<Product> createGoodsList() {

        // Each product gets a list icon, a details picture, a description, a float price, a list
        // tag, details tags, a coupon tag, rating text, comment count, group-size text, a date
        // string and service text. Only products 2, 5 and 6 also set a second details tag.
        Product product1 = new Product();
        product1.setIcon(R.mipmap.goods_ic_1);
        product1.setDescription("成都出发富岛6天4晚自由行天天出发（优质航空可延长天数+星级酒店+赠送接送机+赠送旅游保险+超值旅行）");
        product1.setPrice(5890.00f);
        product1.setTag("减200");
        product1.setPic(R.mipmap.goods_details_pic_1);
        product1.setDetailsTag1("24小时客服服务");
        product1.setCouponTag("满5000减200");
        product1.setComment("100%好评率");
        product1.setCommentNumber("10000+");
        product1.setChooseContent("4人起团私家团");
        product1.setChooseDate("01/23");
        product1.setServiceContent("无自费  成团保障");

        Product product2 = new Product();
        product2.setIcon(R.mipmap.goods_ic_2);
        product2.setDescription("深圳直飞澳洲新西兰完美视野11天/12天跟团游（墨尔本+可伦宾野生动物园+大堡礁绿岛+帆船之都奥克兰+世界遗产蓝山公园）");
        product2.setPrice(14980.00f);
        product2.setTag("早鸟优惠");
        product2.setPic(R.mipmap.goods_details_pic_2);
        product2.setDetailsTag1("赠送意外险");
        product2.setDetailsTag2("承诺不加价");
        product2.setCouponTag("限时下单立减400");
        product2.setComment("99%好评率");
        product2.setCommentNumber("10000+");
        product2.setChooseContent("4人起团私家团");
        product2.setChooseDate("01/23");
        product2.setServiceContent("拒签全退  买贵补差  满位升级");

        Product product3 = new Product();
        product3.setIcon(R.mipmap.goods_ic_3);
        product3.setDescription("一价全含-成都飞哈尔滨+亚布力+雪乡6日游（不带钱包游+徒步穿越雾凇+雪地温泉+马拉爬犁+冰上汽车漂移+冰上保龄球+童话雪乡）");
        product3.setPrice(3980.00f);
        product3.setTag("减50");
        product3.setPic(R.mipmap.goods_details_pic_3);
        product3.setDetailsTag1("白班机不熬夜");
        product3.setCouponTag("11月30日，限时下单立减400元");
        product3.setComment("96%好评率");
        product3.setCommentNumber("1000+");
        product3.setChooseContent("2人起团私家团");
        product3.setChooseDate("02/23");
        product3.setServiceContent("无购物  成团保障");

        Product product4 = new Product();
        product4.setIcon(R.mipmap.goods_ic_4);
        product4.setDescription("特价苏梅岛白班机春节提前定7天6晚自由行（海边酒店/网红酒店/独栋别墅/赠接送机服务/各大海滩酒店可各种搭配+上网卡）");
        product4.setPrice(2198.00f);
        product4.setTag("减50");
        product4.setPic(R.mipmap.goods_details_pic_4);
        product4.setDetailsTag1("全岛酒店随意配");
        product4.setCouponTag("金卡专享96折");
        product4.setComment("98%好评率");
        product4.setCommentNumber("3000+");
        product4.setChooseContent("6人起团私家团");
        product4.setChooseDate("02/14");
        product4.setServiceContent("买贵补差  成团保障  满位升级");

        Product product5 = new Product();
        product5.setIcon(R.mipmap.goods_ic_5);
        product5.setDescription("选岛纠结症患者的终结者·重庆往返马尔代夫Robinson7天自由行（豪华五星+潜水爱好者之选+升级一价全包+真正马尔代夫风格）");
        product5.setPrice(12880.00f);
        product5.setTag("减300");
        product5.setPic(R.mipmap.goods_details_pic_5);
        product5.setDetailsTag1("活动丰富");
        product5.setDetailsTag2("玻璃地板");
        product5.setCouponTag("满10000减500");
        product5.setComment("98%好评率");
        product5.setCommentNumber("3000+");
        product5.setChooseContent("2人起团私家团");
        product5.setChooseDate("04/14");
        product5.setServiceContent("买贵补差  成团保障  满位升级");

        Product product6 = new Product();
        product6.setIcon(R.mipmap.goods_ic_6);
        product6.setDescription("亲子珍珠乐园系列·成都直飞芽庄5天4晚自由行(珍珠酒店全餐+游乐无限游玩门票+网红酒店可选+哈瓦那/阿米亚娜度假村/珍珠酒店)");
        product6.setPrice(2998.00f);
        product6.setPic(R.mipmap.goods_details_pic_6);
        product6.setTag("金卡96折");
        product6.setDetailsTag1("亲子游圣地");
        product6.setDetailsTag2("轻奢海岛");
        product6.setCouponTag("金卡专享96折");
        product6.setComment("98%好评率");
        product6.setCommentNumber("3000+");
        product6.setChooseContent("6人起团私家团");
        product6.setChooseDate("05/01");
        product6.setServiceContent("买贵补差  无购物  满位升级");

        // The products are added in the order the list displays them, and the returned list has
        // six entries.
        List<Product> list = new ArrayList<>(8);
        list.add(product1);
        list.add(product2);
        list.add(product3);
        list.add(product4);
        list.add(product5);
        list.add(product6);
        return list;
    }

}
