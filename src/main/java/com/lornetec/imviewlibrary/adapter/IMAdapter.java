/*
 * Renders a chat message list from an IConfig's map of view type to layout and holder. Each layout
 * is registered with the multi-type adapter once, in the constructor. Binding each row is then
 * handed to the holder for that row's type, together with the config and the whole message list.
 */
package com.lornetec.imviewlibrary.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.holder.Iholder;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMAdapter extends BaseMultiItemQuickAdapter<IMessage, BaseViewHolder> {
    private List<IMessage> data;
    private final IConfig config;
    private final HashMap<Integer, IConfig.Resources> itemMap;//从配置中拿到各类型的布局和holder



    public IMAdapter(List<IMessage> data, IConfig config) {
        super(data);

        this.data=data;
        this.config = config;

        itemMap = config.createConfig();

        if (itemMap == null) {//判断是否有配置,没有配置不让进行,抛出异常
            throw new RuntimeException("createConfig未正确配置");
        }
        // Only the int layout id is copied here, so calling setLayoutResId on an entry afterwards
        // does not change the layout this adapter inflates.
        for (Map.Entry<Integer, IConfig.Resources> entry : itemMap.entrySet()) {
            addItemType(entry.getKey(), entry.getValue().getLayoutResId());
        }
    }



    @Override
    protected void convert(BaseViewHolder helper, IMessage item) {
        int type = helper.getItemViewType();
        // The holder is looked up again on every bind, and the same holder object binds every row
        // of this type.
        Iholder iholder = itemMap.get(type).getIholder();
        if (iholder==null){
            throw new RuntimeException("Iholder配置出错");
        }
        iholder.bind(helper ,item ,config ,data);
    }

}
