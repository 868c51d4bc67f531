package com.lornetec.inputviewlibrary;

//Package:com.lornetec.inputviewlibrary
//Description:输入view各个按钮的点击事件
public interface InputViewListerent {
    //评价
    void evaluate();
    //人工客服转自助客服
    void onTransferDialog();
    //自助客服结束对话
    void onOver();
    //发送消息
    void onSendMessage(String msg);
    //输入框输入文本变化
    void onTextChange(String text);
    //获取焦点
    void onInputfocus();
    //faq
    void onFaq();
    //图片
    void onPhoto();
    //发送照片界面
    void onTakePhoto();
}
