/*
 * Satisfaction-rating screen. The "type" extra picks which options are listed. First-level types
 * show options valued up to 5, and the second level shows those above 5. Choosing value 5 when
 * higher options exist opens a second instance as the second level. That instance carries the
 * comment there and back through the activity result. Submit sends the chosen value and comment
 * through LIVManager. A success marks the stored conversation as evaluated. The listeners share
 * poistion, the index of the selected option.
 */
package com.lornetec.live800lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVEvaluateListener;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.ui.adapter.EvaluateAdapter;
import com.lornetec.live800lib.ui.data.ChatData;
import com.lornetec.live800lib.ui.entily.EvaluateEntily;
import com.lornetec.live800lib.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity {
	public final static int CHAT_ACTIVITY      = 200;//代表由聊天界面跳转过来
	public final static int EVALUATE_ACTIVITY  = 201;//代表由评价界面跳转过来
	public final static int END_MESSAGE        = 202;//代表接收到结束会话
	public final static int EVELUATE           = 203;

	private ActionbarView1 actionbarView       = null;
	private LinearLayout root_ll               = null;
	private ListView listview                  = null;
	private EditText et                        = null;
	private EvaluateAdapter adapter            = null;
	private ArrayList<EvaluateEntily> evaluateList = new ArrayList<>();
	private ScrollView sv                      = null;
	/**
	 * Comment length limit; the counter shows it as "n/200".
	 */
	private int ContentMsgMaxLength            = 200;
	private TextView size_tv                   = null;
	/**
	 * Index into evaluateList of the selected option; -1 means none, and submit then does nothing.
	 */
	private int poistion                       = -1;
	/**
	 * Request code for the second-level screen; it answers with commentResultCode and the comment
	 * in "content".
	 */
	private int secondLevelRequestCode         = 101;
	private int commentResultCode              = 102;
	/**
	 * Launch type from the "type" extra, 0 when absent. Type 0 builds the list like the second
	 * level, and its back key does nothing.
	 */
	private int type                           = 0;
	/**
	 * Set while building the first-level list when any option's value is above 5. Only then does
	 * choosing value 5 open the second level.
	 */
	private boolean isTwoLevelMenu             = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_activity_evaluate);
		// Raised here and lowered in onDestroy, so other screens can see that this one is showing.
		ChatData.getInstance().setShowEvaluateActivity(true);
		type=getIntent().getIntExtra("type",0);
		root_ll=findViewById(R.id.liv_root_ll);
		actionbarView=new ActionbarView1(this);
		actionbarView.titleTv.setText("满意度评价");
		actionbarView.userBtn.setVisibility(View.VISIBLE);
		actionbarView.userBtn.setText("提交");
		actionbarView.userBtn.setBackgroundResource(R.color.transparent);
		actionbarView.userBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poistion!=-1) {
					LIVManager.getInstance().evaluate(evaluateList.get(poistion).getValue(), et.getText().toString(), new LIVEvaluateListener() {
						@Override
						public void onEvaluateSuccess() {
							// Callbacks are posted to handler, which belongs to the main thread,
							// so the toasts and the database update run there.
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(LIVChaterData.getInstance().getContext(),"满意度评价成功",Toast.LENGTH_SHORT).show();
									Conversation conversation= SQLModule.getInstance().getConversationForDB();
									if (conversation!=null) {
										conversation.setHasEvaluated(true);
										SQLModule.getInstance().getConversationSQLModule().savedata(conversation);
									}
								}
							});
						}

						@Override
						public void onEvaluateError(LIVError error) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(LIVChaterData.getInstance().getContext(),"满意度评价失败",Toast.LENGTH_SHORT).show();
								}
							});

						}
					});
					// Clean-up runs as soon as the request is sent, not after its reply. For the
					// second level, "type1" picks which ChatData clean-up runs.
					if(type==CHAT_ACTIVITY){
						ChatData.getInstance().cleanActivityList();
					}else if(type==EVALUATE_ACTIVITY){
						int type1=getIntent().getIntExtra("type1",0);
						if (type1==EVELUATE) {
							ChatData.getInstance().cleanchatTopActivity();
						}else {
							ChatData.getInstance().cleanActivityList();
						}

					}else if(type==END_MESSAGE){
						ChatData.getInstance().cleanchatTopActivity();
					}else if(type==EVELUATE){
						finish();
					}
				}
			}
		});
		// Action-bar back: the second level returns the typed comment to the first level before
		// finishing.
		actionbarView.setListener(new ActionbarView1.BackListener() {
			@Override
			public void onBack() {
				if(type==EVALUATE_ACTIVITY){
					Intent intent= new Intent();
					intent.putExtra("content",et.getText().toString());
					setResult(commentResultCode,intent);
					finish();
				}else if(type==END_MESSAGE||type==CHAT_ACTIVITY){
					ChatData.getInstance().cleanActivityList();
				}else if(type==EVELUATE){
					finish();
				}
			}
		});
		root_ll.addView(actionbarView,0);

		size_tv=findViewById(R.id.liv_size_tv);
		sv = findViewById(R.id.liv_sv);
		// Letting the ScrollView take focus before its children, and requesting it on touch, takes
		// focus away from the EditText. Returning false keeps normal scrolling.
		sv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		sv.setFocusable(true);
		sv.setFocusableInTouchMode(true);
		sv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		et=findViewById(R.id.liv_content_tv);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text over 200 characters is cut to the first 200 and the cursor moved to the
				// end. That setText re-enters this watcher at length 200 and takes the first
				// branch.
				if(s.length()<=ContentMsgMaxLength){
					// Example: 37 characters show "37/200".
					size_tv.setText(setTextLength(s.length(),ContentMsgMaxLength));
				}else{
					size_tv.setText(setTextLength(ContentMsgMaxLength,ContentMsgMaxLength));
					et.setText(s.subSequence(0,ContentMsgMaxLength));
					Toast.makeText(EvaluateActivity.this,"超出最大字数",Toast.LENGTH_SHORT).show();
					et.setSelection(et.getText().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		if(type==EVALUATE_ACTIVITY){
			String msg=getIntent().getStringExtra("msg");
			// The second level starts with the comment typed on the first level.
			et.setText(msg);
		}
		listview=findViewById(R.id.liv_lv);
		List<LIVConnectResponse.ContentBean.EvaluateListBean>  list=LIVManager.getInstance().getEvaluateList();
		if (list!=null) {
			if (list.size()==0) {

			}else {
				// First-level types keep values up to 5, and only the entry at list index 0 can be
				// preselected. Values must parse as integers.
				if(type==CHAT_ACTIVITY||type==END_MESSAGE||type==EVELUATE){
					for (int a=0;a<list.size();a++) {
						LIVConnectResponse.ContentBean.EvaluateListBean  bean=list.get(a);
						if (!TextUtils.isEmpty(bean.getValue())) {
							if (Integer.parseInt(bean.getValue())>5) {
								isTwoLevelMenu=true;
							}else  {
								if (a==0) {
									poistion=a;
									evaluateList.add(new EvaluateEntily(bean.getDescription(),bean.getValue(),true));
								}else {
									evaluateList.add(new EvaluateEntily(bean.getDescription(),bean.getValue(),false));
								}

							}
						}
					}
				}else {
					// Second level keeps values above 5. The entry at source index 5 is
					// preselected as index 0. For example, values 1 to 8 add 6, 7 and 8, so source
					// index 5 is evaluateList index 0.
					for (int a=0;a<list.size();a++) {
						LIVConnectResponse.ContentBean.EvaluateListBean  bean=list.get(a);
						if (!TextUtils.isEmpty(bean.getValue())) {
							if (Integer.parseInt(bean.getValue())>5) {
								if (a==5) {
									poistion=a-5;
									evaluateList.add(new EvaluateEntily(bean.getDescription(),bean.getValue(),true));
								}else {
									evaluateList.add(new EvaluateEntily(bean.getDescription(),bean.getValue(),false));
								}
							}
						}
					}
				}
			}
		}
		adapter=new EvaluateAdapter(evaluateList,this);
		listview.setAdapter(adapter);
		// Sets the list's height to all its rows, so every option shows without the ListView
		// scrolling.
		fixListViewHeight(listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
								long id)
			{
				EvaluateEntily  bean=evaluateList.get(position);
				// The previous selection is cleared first. Tapping the row that is already
				// selected therefore clears it and then selects it again, so it stays selected.
				if (poistion!=-1) {
					evaluateList.get(poistion).setIsclick(false);
					poistion=-1;
				}
				if (bean.isIsclick()) {
					bean.setIsclick(false);
					poistion=-1;
				}else {
					bean.setIsclick(true);
					poistion=position;
				}
				// Any message makes handler refresh the adapter on the main thread.
				handler.sendMessage(handler.obtainMessage());
				// Opens the second level with the caller's type in "type1" and the current comment
				// in "msg"; the reply comes to onActivityResult.
				if ((type==CHAT_ACTIVITY||type==END_MESSAGE||type==EVELUATE)&&!TextUtils.isEmpty(bean.getValue())) {
					if (Integer.parseInt(bean.getValue())==5&&isTwoLevelMenu) {
						Intent intent=new Intent(EvaluateActivity.this,EvaluateActivity.class);
						intent.putExtra("type",EVALUATE_ACTIVITY);
						if(type==CHAT_ACTIVITY){
							intent.putExtra("type1",CHAT_ACTIVITY);
						}
						if(type==END_MESSAGE){
							intent.putExtra("type1",END_MESSAGE);
						}
						if(type==EVELUATE){
							intent.putExtra("type1",EVELUATE);
						}
						intent.putExtra("msg",et.getText().toString());
						startActivityForResult(intent,secondLevelRequestCode);

					}
				}
			}
		});
    }



	private void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			View listViewItem = listAdapter.getView(index, null, listView);
			// 计算子项View 的宽高
			listViewItem.measure(0, 0);
			// 计算所有子项的高度和
			totalHeight += listViewItem.getMeasuredHeight();
		}

		// Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);

	}

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * 生成字数显示文本，格式为 length/maxLength
	 *
	 * @param length
	 * @param maxLength
	 * @return
	 */
	private String setTextLength(int length, int maxLength) {
		// Example: (37, 200) gives "37/200".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(Integer.toString(length)).append("/").append(Integer.toString(maxLength));
		return stringBuffer.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent  data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On the second level's reply, any selection moves to index 0, then the returned comment
		// replaces the text.
		if(resultCode==commentResultCode&&requestCode==secondLevelRequestCode){
			if (poistion!=-1) {
				evaluateList.get(poistion).setIsclick(false);
				poistion=0;
				evaluateList.get(poistion).setIsclick(true);
				handler.sendMessage(handler.obtainMessage());
			}
			String msg=data.getStringExtra("content");
			et.setText(msg);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: the second level returns its comment and finishes. END_MESSAGE and EVELUATE
		// just finish. CHAT_ACTIVITY clears the activity list without finishing here, and any
		// other type only consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(type==EVALUATE_ACTIVITY){
				Intent intent= new Intent();
				intent.putExtra("content",et.getText().toString());
				setResult(commentResultCode,intent);
			}else if(type==END_MESSAGE){

			}else if(type==EVELUATE){

			}else if(type==CHAT_ACTIVITY){
				ChatData.getInstance().cleanActivityList();
				return true;
			}else {
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the flag raised in onCreate.
		ChatData.getInstance().setShowEvaluateActivity(false);
	}

}
