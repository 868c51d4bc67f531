/*
 * Test screen that lets the user pick one of four preset users (one anonymous, three trusted),
 * enter a host, app key, operator id, skill id and extra text, and then pass them to the
 * LIVManager singleton, ending with startService. onCreate binds the views and routes most clicks
 * to onClick. onClick either changes the shared selectedUser index or builds a LIVUserInfo from it
 * through buildUserInfo. Every onClick ends by refreshing the current-user label, so the label
 * always matches the index. A delete button asks the manager to delete the messages of the
 * selected user's id.
 */
package com.lornetec.live800lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.ui.view.color.LIVColor;
import com.lornetec.live800lib.util.LogSDK;
import com.lornetec.live800sdk.R;

public class UserActivity extends Activity implements View.OnClickListener {
    private TextView selectionButton = null;
    private TextView currentUserText = null;
    private TextView user1View = null;
    private TextView user2View = null;
    private TextView user3View = null;
    private TextView user0View = null;
    private TextView deleteView=null;

    private EditText appKeyInput;
    private EditText hostInput;
    private EditText operatorIdInput;
    private EditText skillIdInput;
    private EditText otherInput;

    /**
     * Builds a new LIVUserInfo from selectedUser, and as a side effect registers a product-link
     * click listener on the LIVManager singleton each time it runs, including for the delete
     * button. For an index outside 0–3, no case matches: the trust flag is never set, and id, name
     * and photo stay at their initial strings.
     */
    private LIVUserInfo buildUserInfo(){
        LIVUserInfo info=new LIVUserInfo();
        String userId="";
        String userPhotoUrl="";
        String userName="";
        // Index 0 is the only one marked as not trusted; indexes 1 to 3 are marked trusted and
        // each has its own id, name and photo.
        switch (selectedUser){
            //匿名
            case 0:
                //视为非可信用户
                info.setTrustUser(false);
                userId="123";
                userPhotoUrl="http://cdn5.lizhi.fm/radio_cover/2014/06/25/12537347230036996_320x320.jpg";
                userName="匿名";
                break;
            //用户1
            case 1:
                //视为可信用户
                info.setTrustUser(true);
                userId="1231231231234_aa1234";
                userPhotoUrl="http://g.hiphotos.baidu.com/zhidao/pic/item/c8177f3e6709c93d3ed256fd9c3df8dcd1005493.jpg";
                userName="user1";
                break;
            //用户2
            case 2:
                //视为可信用户
                info.setTrustUser(true);
                userId="1231231231234_bb1234";
                userPhotoUrl="http://diy.qqjay.com/u/files/2012/1102/264c66ece24e11b925054578eca54eeb.jpg";
                userName="user2";
                break;
            //用户3
            case 3:
                //视为可信用户
                info.setTrustUser(true);
                userId="1231231231234_cc1234";
                userPhotoUrl="http://g.hiphotos.baidu.com/zhidao/pic/item/3ac79f3df8dcd1000494cf31718b4710b9122f91.jpg";
                userName="user3";
                break;
        }
        // The values chosen in the switch are applied only here, after it; the memo and request
        // info below are the same for every user.
        info.setUserId(userId);
        info.setName(userName);
        info.setUserPhotoWebUrl(userPhotoUrl);
        info.setMemo("搞事情搞事情！！！");
        LIVUserInfo.RequestInfo requestInfo=new LIVUserInfo.RequestInfo();
        requestInfo.setRemark("41670,B,2");
        requestInfo.setIp("203.0.113.1");
        info.setRequestInfo(requestInfo);
        // When a product link is clicked, the listener shows a dialog with the link and the user
        // info. The dialog is set not to be cancelable, so it closes only through its confirm
        // button.
        LIVManager.getInstance().setClickProductLinkListeren(new LIVManager.ClickProductLinkListeren() {
            @Override
            public void onClick(Activity activity, LIVUserInfo info, String productInfoUrl) {
                new AlertDialog.Builder(activity)
                        .setTitle("商品链接点击测试")
                        .setMessage("productInfoUrl:"+productInfoUrl+"\ninfo"+info.toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
            }
        });
        return info;
    }

    /**
     * Sets the label from selectedUser and returns at once. An index outside 0–3 leaves the
     * label's previous text in place.
     */
    public void updateCurrentUserText(){
        switch (selectedUser){
            //匿名
            case 0:
                currentUserText.setText("当前用户：游客");
                return;
            //用户1
            case 1:
                currentUserText.setText("当前用户：user1");
                return;
            //用户2
            case 2:
                currentUserText.setText("当前用户：user2");
                return;
            //用户3
            case 3:
                currentUserText.setText("当前用户：user3");
                return;
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Start button: reads every input, using an empty string when getText returns null. It
        // builds the user info with routing and extra text, configures the manager, then starts
        // it.
        if(id==R.id.liv_selection_btn){
            LIVUserInfo userInfo=buildUserInfo();
            String other;
            String operatorid;
            String skillid;
            if(otherInput.getText()==null){
                other="";
            }else{
                other=otherInput.getText().toString();
            }
            if(operatorIdInput.getText()==null){
                operatorid="";
            }else{
                operatorid=operatorIdInput.getText().toString();
            }
            if(skillIdInput.getText()==null){
                skillid="";
            }else{
                skillid=skillIdInput.getText().toString();
            }
            // The operator and skill ids go into a separate RoutingInfo, which is attached to the
            // user info before the service is started.
            LIVUserInfo.RoutingInfo routingInfo=new LIVUserInfo.RoutingInfo();
            routingInfo.setOperatorId(operatorid);
            routingInfo.setSkillId(skillid);
            userInfo.setRoutingInfo(routingInfo);
            userInfo.setOther(other);
            String host;
            if(hostInput.getText()==null){
                host="";
            }else{
                host=hostInput.getText().toString();
            }
            String appKey;
            if(appKeyInput.getText()==null){
                appKey="";
            }else{
                appKey=appKeyInput.getText().toString();
            }
            // Host and app key are set on the manager before startService is called, so they are
            // in place when it receives userInfo.
            LIVManager.getInstance().setServerUrl(host);
            LIVManager.getInstance().setAppKey(appKey);
            LIVManager.getInstance().startService(this,userInfo);
        }else if(id==R.id.liv_user0){
            selectedUser=0;
        }else if(id==R.id.liv_user1){
            selectedUser=1;
        }else if(id==R.id.liv_user2){
            selectedUser=2;
        }else if(id==R.id.liv_user3){
            selectedUser=3;
        }else if(id==R.id.delete){
            // Builds the same info that starting would use, and deletes only when its id is
            // non-empty. For indexes 0–3 the id is always non-empty, so the delete call is made.
            LIVUserInfo info=buildUserInfo();
            if(!TextUtils.isEmpty(info.getUserId())){
                LIVManager.getInstance().deleteMessageForUser(info.getUserId());
            }
        }
        // Runs after every branch, including start and delete, and after clicks with an unknown
        // id.
        updateCurrentUserText();
    }

    /**
     * Index of the chosen preset user, 0 by default. It is written only by onClick and read by
     * buildUserInfo and updateCurrentUserText.
     */
    int selectedUser=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_activity_user_selection);
        // Every id looked up here must exist in the layout. Otherwise findViewById returns null
        // and the setOnClickListener calls below throw.
        currentUserText = this.findViewById(R.id.liv_user);
        user1View = this.findViewById(R.id.liv_user1);
        user2View = this.findViewById(R.id.liv_user2);
        user3View = this.findViewById(R.id.liv_user3);
        user0View = this.findViewById(R.id.liv_user0);
        deleteView = this.findViewById(R.id.delete);

        appKeyInput=this.findViewById(R.id.appkey);
        hostInput=this.findViewById(R.id.host);
        operatorIdInput=this.findViewById(R.id.operatorId);
        skillIdInput=this.findViewById(R.id.skillId);
        otherInput=this.findViewById(R.id.ohter);

        deleteView.setOnClickListener(this);
        user0View.setOnClickListener(this);
        user1View.setOnClickListener(this);
        user2View.setOnClickListener(this);
        user3View.setOnClickListener(this);
        // Called only after currentUserText is bound above, so the label shows the default index 0
        // on first display.
        updateCurrentUserText();
        selectionButton = this.findViewById(R.id.liv_selection_btn);
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        selectionButton.setTextColor(Color.parseColor(LIVColor.getThemeColor(this)));
        selectionButton.setOnClickListener(this);

        // Test button, handled outside onClick and so not refreshing the label: it writes a debug
        // log line, then passes a new Exception to LogSDK.postException.
        findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogSDK.d(UserActivity.class.getSimpleName(),"LogTest_2");
                LogSDK.postException(new Exception("有bug"));
            }
        });
    }
}
