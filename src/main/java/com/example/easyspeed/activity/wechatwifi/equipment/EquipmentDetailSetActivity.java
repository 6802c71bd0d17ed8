/*
 * Loads, shows and saves one device's bandwidth, rate-limit and channel settings for the ROUTER_ID
 * taken from the launching Intent. onCreate binds the views, routes each clickable row through
 * onClick, and then calls DeviceSetting. DeviceSetting fills the string fields DAIKUAN, XIANSU,
 * UP, DOWN, XINDAO and CHANEL from the server and shows or hides the tick images to match. Row
 * clicks and the two dialogs then change those fields and the texts on screen. SaveDeviceSetting
 * builds its request from the fields plus the rate and channel texts currently shown, so those
 * views are part of the state that gets saved. Both requests are POSTs whose JSON body holds a
 * head with a date-keyed hash and a para object.
 */
package com.example.easyspeed.activity.wechatwifi.equipment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick needs a case for every view registered in
 * Listener.
 */
public class EquipmentDetailSetActivity extends Activity implements View.OnClickListener{

	//声明全局数据
	private ImageView btn_callback;//返回
	private TextView headtitle;//标题
	/**
	 * Each pair of rows is a two-way choice. The matching pair of images below marks the selected
	 * option by being VISIBLE while the other is GONE.
	 */
	private RelativeLayout set_relative_onehundredfivth,set_relative_threehundred;
	private RelativeLayout speed_relative_intelligent,speed_relative_custom;
	private RelativeLayout channel_relative_intelligent,channel_relative_custom;
	private ImageView set_img_onehundredfivth,set_img_threehundred;
	private ImageView set_img_speedintelligent,set_img_speedcustom;
	private ImageView channel_img_intelligent,set_img_channelcustom;
	private LinearLayout speed_linear_custom;
	private TextView set_tv_speedup,set_tv_speeddown,set_tv_channelcustom;
	private Button equipmentsubset_btn_save;
	private AlertDialog myDialog = null;
	private View speed_custom;
	
	/**
	 * Set to "1" for the 105M option and "2" for the 300M option by clearset, or loaded from the
	 * server. It stays null until one of those happens.
	 */
	String DAIKUAN;//带宽
	/**
	 * "0" means the intelligent rate and "1" means the custom rate using the up and down values.
	 */
	String XIANSU;//速率
	/**
	 * "0" means the intelligent channel and "1" means the channel number held in CHANEL.
	 */
	String XINDAO;//	信道
	/**
	 * UP and DOWN hold only the server values. SaveDeviceSetting reads the rate text views
	 * instead, so values typed in the dialog reach the server through those views.
	 */
	String UP;//	自定义上行速率
	String DOWN;//	自定义下行速率
	String CHANEL;//	选定信道
	/**
	 * code and msg come from the load response, and savecode and savemsg from the save response.
	 * Only "01" is treated as success.
	 */
	String code;
	String msg;
	/**
	 * Read from the Intent extra "ROUTER_ID", so it is null if the extra is absent. jsonString
	 * then sends it as the string "null".
	 */
	String ROUTER_ID;//设备ID
	String savemsg;
	String savecode;	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_set);
		// initview must run before Listener, which registers clicks on the views it looks up. It
		// must also run before DeviceSetting, whose callback writes into those views and needs
		// ROUTER_ID already set.
		initview();
		Listener();
		DeviceSetting();
		
	}
	
	private void initview(){
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.equipment_set);
		//带宽
		set_relative_onehundredfivth = (RelativeLayout) findViewById(R.id.set_relative_onehundredfivth);
		set_relative_threehundred = (RelativeLayout) findViewById(R.id.set_relative_threehundred);
		//速率
		speed_relative_intelligent = (RelativeLayout) findViewById(R.id.speed_relative_intelligent);
		speed_relative_custom = (RelativeLayout) findViewById(R.id.speed_relative_custom);
		//信道
		channel_relative_intelligent = (RelativeLayout) findViewById(R.id.channel_relative_intelligent);
		channel_relative_custom = (RelativeLayout) findViewById(R.id.channel_relative_custom);
		//带宽图标
		set_img_onehundredfivth = (ImageView) findViewById(R.id.set_img_onehundredfivth);
		set_img_threehundred = (ImageView) findViewById(R.id.set_img_threehundred);
		//速率图标
		set_img_speedintelligent = (ImageView) findViewById(R.id.set_img_speedintelligent);
		set_img_speedcustom = (ImageView) findViewById(R.id.set_img_speedcustom);
		//信道图标
		channel_img_intelligent = (ImageView) findViewById(R.id.channel_img_intelligent);
		set_img_channelcustom = (ImageView) findViewById(R.id.set_img_channelcustom);
		speed_linear_custom = (LinearLayout) findViewById(R.id.speed_linear_custom);
		set_tv_speedup = (TextView) findViewById(R.id.set_tv_speedup);
		set_tv_speeddown = (TextView) findViewById(R.id.set_tv_speeddown);
		set_tv_channelcustom = (TextView) findViewById(R.id.set_tv_channelcustom);
		equipmentsubset_btn_save = (Button) findViewById(R.id.equipmentsubset_btn_save);
		ROUTER_ID = getIntent().getStringExtra("ROUTER_ID");

		
	}
	
	private void Listener(){
		btn_callback.setOnClickListener(this);
		set_relative_onehundredfivth.setOnClickListener(this);
		set_relative_threehundred.setOnClickListener(this);
		speed_relative_intelligent.setOnClickListener(this);
		speed_relative_custom.setOnClickListener(this);
		channel_relative_intelligent.setOnClickListener(this);
		channel_relative_custom.setOnClickListener(this);
		equipmentsubset_btn_save.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view. Clicks on views without a case fall to default
		// and do nothing.
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			EquipmentDetailSetActivity.this.finish();
			break;
		//带宽设置
		case R.id.set_relative_onehundredfivth:
			// For clearset, index 0 selects 105M and index 1 selects 300M.
			clearset(0);
			break;
		case R.id.set_relative_threehundred:
			clearset(1);
			break;
		//速率设置
		case R.id.speed_relative_intelligent:
			clearspeed(0);
			break;
		case R.id.speed_relative_custom:
			// The custom rate does not call clearspeed(1). The dialog's OK handler swaps the
			// images and sets XIANSU only when both values are filled in.
			CreatDialog();
			break;
		case R.id.channel_relative_intelligent:
			//信道设置
			clearchannel(0);
			break;
		case R.id.channel_relative_custom:
			clearchannel(1);
			break;
		case R.id.equipmentsubset_btn_save:
			SaveDeviceSetting();
			
			break;
			
		default:
			break;
		}
		
	}
	
	

	/**
	 * Builds a dialog from R.layout.speed_custom with two text boxes, one for the up rate and one
	 * for the down rate.
	 */
	public void CreatDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(EquipmentDetailSetActivity.this);
        View textEntryView = inflater.inflate(R.layout.speed_custom, null);
        builder.setView(textEntryView);
        final EditText up=(EditText) textEntryView.findViewById(R.id.equipment_et_up);
        final EditText down=(EditText) textEntryView.findViewById(R.id.equipment_et_down);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				//文本框的判断
				if(up.getText().toString().trim().equals("")||down.getText().toString().trim().equals("")  ){
					Toast.makeText(EquipmentDetailSetActivity.this, "上行速率和下行速率不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// The untrimmed text is displayed here. SaveDeviceSetting trims it when it
					// reads the text back.
					String speedup=up.getText().toString();
					String speeddown=down.getText().toString();
					set_tv_speedup.setText(speedup);
					set_tv_speeddown.setText(speeddown);
					XIANSU="1";
					// Shows the custom-rate row, whereas clearspeed(1) only swaps the tick images.
					speed_linear_custom.setVisibility(View.VISIBLE);
					set_img_speedcustom.setVisibility(View.VISIBLE);
					set_img_speedintelligent.setVisibility(View.GONE);
				}
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});
		builder.create().show();
	}
	/**
	 * Turns any value into a quoted JSON string literal with quotes and backslashes escaped, so
	 * values can be spliced into the hand-built JSON body. String.valueOf turns null into the text
	 * null, so a missing value is sent as the string "null" rather than JSON null.
	 */
	private static String jsonString(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	/**
	 * Shows a dialog with a message and no buttons.
	 */
	private void showDialog(String message) {
        new AlertDialog.Builder(this)
            .setMessage(message)
            .show();
    }
	

	//带宽设置
	private void clearset(int i){
		//0为105M,1为300M
		set_img_threehundred.setVisibility(View.GONE);
		// Both ticks are hidden first so that at most one is visible afterwards. An index other
		// than 0 or 1 leaves both hidden and DAIKUAN unchanged.
		set_img_onehundredfivth.setVisibility(View.GONE);
		if(i == 0){
			set_img_onehundredfivth.setVisibility(View.VISIBLE);
			DAIKUAN="1";
		}else if(i == 1){
			set_img_threehundred.setVisibility(View.VISIBLE);
			DAIKUAN="2";
		}
	}
	//速率设置
		private void clearspeed(int i){
			//0为智能，1为自定义
			set_img_speedintelligent.setVisibility(View.GONE);
			// Choosing intelligent also hides the custom rate row. Choosing custom only shows its
			// tick and leaves the row as it was.
			set_img_speedcustom.setVisibility(View.GONE);	
			if(i == 0){
				set_img_speedintelligent.setVisibility(View.VISIBLE);					
				speed_linear_custom.setVisibility(View.GONE);
				XIANSU="0";
			}else if(i == 1){
			set_img_speedcustom.setVisibility(View.VISIBLE);
			XIANSU="1";
			}
		}
		//信道设置
		private void clearchannel(int i){
			//0为智能，1为自定义
			channel_img_intelligent.setVisibility(View.GONE);
			// Index 1 opens the channel list, which sets the text and ticks when an item is
			// picked. The list is shown without waiting for a choice, so XINDAO becomes "1" as
			// soon as it opens.
			set_img_channelcustom.setVisibility(View.GONE);
			if(i == 0){
				channel_img_intelligent.setVisibility(View.VISIBLE);	
				set_tv_channelcustom.setVisibility(View.GONE);
				XINDAO="0";
			}else if(i == 1){
				selsectchannel();
				XINDAO="1";
			}
		}
		
	
		//请求接口DeviceSetting，获取数据
		private void DeviceSetting(){
			//请求接口进行网络获取信息
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd"); 
			// fkey joins paraname, today's date from the device clock as yyyyMMdd, and a fixed
			// suffix. For example it is "device", then the eight-digit date, then ",easyspeed,".
			// The result is passed through Md5Utils.getMD5Str, so the key changes every day.
			String date=sdf.format(new Date());
			String paraname = "device";
			String method="deviceSetting";
			String fkey = paraname+date+",easyspeed,";			
			// Only ROUTER_ID goes through jsonString. The head values are fixed strings or the
			// hash and are inserted without escaping.
			String jsonparaname=
					"{\n"+
					 "   \"head\" : {\n"+
					 "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n"+
					 "      \"method\" : \""+method+"\",\n"+
					 "      \"paraname\" : \""+paraname+"\"\n"+
					 "   },\n"+
					 "   \"para\" : {\n"+
					 "      \"ROUTER_ID\" : "+jsonString(ROUTER_ID)+"\n"+
					 "   }\n"+
					"}";
			
			RequestParams params = new RequestParams();
			// The whole JSON document is sent as a single form field named request.
			params.addBodyParameter("request", jsonparaname); 	
			HttpUtils http = new HttpUtils();
			
			http.send(HttpRequest.HttpMethod.POST, Urls.DeviceSettingURL, params,
				    new RequestCallBack<String>(){
				        @Override
				        public void onStart() {
				        }

						@Override
				        public void onLoading(long total, long current, boolean isUploading) {
				        }

						@Override
				        public void onSuccess(ResponseInfo<String> responseInfo) {
				      //返回结果  	        	
				        	String devicesetresult = responseInfo.result;
				        	JSONObject obj;
							try {
								// A body that is not JSON, or that has no code or msg, ends in the
								// outer catch with the network-failure toast.
								obj = new JSONObject(devicesetresult);
						    	 code =obj.getString("code"); 
						    	 msg =obj.getString("msg");
						    	 JSONObject message = null;
						    	 
						    			    	 try {
						    					    	 //获取json数据
						    						message = obj.getJSONObject("result");
						    				    	// All six result fields are read before code is
						    				    	// checked. A response without a complete result
						    				    	// object therefore gets the parse-error toast even
						    				    	// when code is not "01".
						    				    	DAIKUAN= message.getString("DAIKUAN");
						    				    	XIANSU= message.getString("XIANSU");
						    				    	UP= message.getString("UP");
						    				    	DOWN= message.getString("DOWN");
						    				    	XINDAO= message.getString("XINDAO");
						    				    	CHANEL= message.getString("CHANEL");
						    				    		
						    						if(code.equals("01")){
						    							//获取成功
						    							ShowToast.showLong(EquipmentDetailSetActivity.this, "获取成功");
						    							// Any DAIKUAN other than "1" marks the 300M option.
						    							if(DAIKUAN.equals("1")){
						    								set_img_onehundredfivth.setVisibility(View.VISIBLE);
						    								set_img_threehundred.setVisibility(View.GONE);
						    								
						    							}else{
						    								set_img_threehundred.setVisibility(View.VISIBLE); 
						    								set_img_onehundredfivth.setVisibility(View.GONE);
						    								
						    							}
						    							// XIANSU values other than "0" or "1" leave the rate
						    							// images as the layout set them. The same holds for
						    							// XINDAO below.
						    							if(XIANSU.equals("0")){
						    								set_img_speedintelligent.setVisibility(View.VISIBLE);
						    								set_img_speedcustom.setVisibility(View.GONE);
						    								speed_linear_custom.setVisibility(View.GONE);
						    							}else if(XIANSU.equals("1")){
						    								set_img_speedcustom.setVisibility(View.VISIBLE);
						    								set_img_speedintelligent.setVisibility(View.GONE);
						    								set_tv_speedup.setText(UP);//设置上行速率
						    								set_tv_speeddown.setText(DOWN);//设置下行速率
						    								
						    							}
						    							
						    							if(XINDAO.equals("0")){
						    								channel_img_intelligent.setVisibility(View.VISIBLE);
						    								set_img_channelcustom.setVisibility(View.GONE);
						    								set_tv_channelcustom.setVisibility(View.GONE);
						    							}else if(XINDAO.equals("1")){
						    								set_img_channelcustom.setVisibility(View.VISIBLE);
						    								channel_img_intelligent.setVisibility(View.GONE);
						    								// The channel is shown with the same prefix the
						    								// picker uses. For example, CHANEL "6" becomes
						    								// "信道6", and SaveDeviceSetting strips the prefix
						    								// again.
						    								set_tv_channelcustom.setText("信道"+CHANEL);	
						    							}
						    						}else{
						    							//获取失败
						    							ShowToast.showLong(EquipmentDetailSetActivity.this, "获取失败");					    							
							    						
						    						}
						    					} catch (Exception e) {
						    						
						    						ShowToast.showLong(EquipmentDetailSetActivity.this, "数据解析异常···");
						    					}	    	       	       	
							} catch (Exception e) {

								ShowToast.showLong(EquipmentDetailSetActivity.this, "网络数据获取失败···");
							}	
							
				        	
				        }

				        @Override
				        public void onFailure(HttpException error, String msg) {
				        //没有获取到数据返回的操作
				        	ShowToast.showLong(EquipmentDetailSetActivity.this, "获取失败");
				        	
				        }
				});
		}
		
		//保存设备设置SaveDeviceSetting
		private void SaveDeviceSetting(){
			//请求接口进行网络获取信息
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd"); 
			// Uses the same key scheme as DeviceSetting, with paraname "saveDeviceSetting" in
			// place of "device".
			String date=sdf.format(new Date());
			String paraname = "saveDeviceSetting";
			String method="saveDeviceSetting";
			String fkey = paraname+date+",easyspeed,";
			// up, down and channel come from what the screen shows, whether it was loaded by
			// DeviceSetting or picked in the dialogs. They are not taken from the UP, DOWN and
			// CHANEL fields.
			String up=set_tv_speedup.getText().toString().trim();
			String down= set_tv_speeddown.getText().toString().trim();
			String s = set_tv_channelcustom.getText().toString().trim();
			String k="信道";
			// replaceAll treats k as a regular expression, and k has no special characters. For
			// example "信道11" yields "11", and an empty text yields an empty string.
			String channel=s.replaceAll(k, "");
			
			
			// DAIKUAN, XIANSU and XINDAO are whatever was last loaded or chosen. If neither
			// happened they are null and go out as "null".
			String jsonparaname=
				"{\n"+
				 "   \"head\" : {\n"+
				 "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n"+
				 "      \"method\" : \""+method+"\",\n"+
				 "      \"paraname\" : \""+paraname+"\"\n"+
				 "   },\n"+
				 "   \"para\" : {\n"+
				 "      \"ROUTER_ID\" : "+jsonString(ROUTER_ID)
				 +",\n"+
				 "      \"DAIKUAN\" : "+jsonString(DAIKUAN)
				 +",\n"+
				 "      \"XIANSU\" : "+jsonString(XIANSU)
				 +",\n"+
				 "      \"DOWN\" : "+jsonString(down)
				 +",\n"+
				 "      \"UP\" : "+jsonString(up)
				 +",\n"+
				 "      \"XINDAO\" : "+jsonString(XINDAO)
				 +",\n"+
				 "      \"CHANEL\" : "+jsonString(channel)
				 +"\n"+
				 "   }\n"+
				"}";
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("request", jsonparaname); 	
			HttpUtils http = new HttpUtils();
			
			http.send(HttpRequest.HttpMethod.POST, Urls.SaveDeviceSettingURL, params,
				    new RequestCallBack<String>(){
				        @Override
				        public void onStart() {
				        }

						@Override
				        public void onLoading(long total, long current, boolean isUploading) {
				        }

						@Override
				        public void onSuccess(ResponseInfo<String> responseInfo) {
				      //返回结果  	  
				        	String devicesetresult = responseInfo.result;
				        	JSONObject obj;
							try {
								obj = new JSONObject(devicesetresult);
								savecode =obj.getString("code"); 
								savemsg =obj.getString("msg");
								// On code "01" the screen closes. Any other code shows a toast and
								// keeps the screen open so the user can retry.
								if(savecode.equals("01")){
									EquipmentDetailSetActivity.this.finish();
									EquipmentDetailSetActivity.this.finish(); 
								}else{
									//获取失败
			    							ShowToast.showLong(EquipmentDetailSetActivity.this, "获取失败");					    							
								}
						    	      	          	       	
							} catch (Exception e) {
								
								// Reached when the save response is not JSON or lacks code or msg.
								ShowToast.showLong(EquipmentDetailSetActivity.this, "网络数据获取失败···");
							}	
							
				        	
				        }

				        @Override
				        public void onFailure(HttpException error, String msg) {
				        //没有获取到数据返回的操作
				        	ShowToast.showLong(EquipmentDetailSetActivity.this, "获取失败");
				        	
				        }
				});
		}
		
		public void selsectchannel(){
			       // The item at index which is "信道" followed by which + 1. For example, which 5
			       // shows "信道6", and saving sends "6".
			       final String items[] = { "信道1", "信道2","信道3","信道4","信道5","信道6","信道7","信道8","信道9","信道10","信道11","信道12","信道13"};
			        
			        AlertDialog.Builder builder =new AlertDialog.Builder(EquipmentDetailSetActivity.this);
			        builder.setTitle("信道列表");
			        builder.setItems(items, new android.content.DialogInterface.OnClickListener() {                   
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	//which:点击的是第一行，就传进来0，第二行的话就传过来1，依次类推
			            	set_tv_channelcustom.setVisibility(View.VISIBLE);
			            	set_img_channelcustom.setVisibility(View.VISIBLE);
			            	channel_img_intelligent.setVisibility(View.GONE);
			                // Each case copies items[which] for which from 0 to 12. The list has
			                // thirteen items, so a list pick always lands on one of these cases.
			                switch (which) {                    
			                case 0:
			                    set_tv_channelcustom.setText(items[0]);
			                    break;                    
			                case 1:
			                    set_tv_channelcustom.setText(items[1]);
			                    break;                    
			                case 2:                        
			                	 set_tv_channelcustom.setText(items[2]);
			                    break;
			                case 3:
			                    
			                    set_tv_channelcustom.setText(items[3]);
			                    break;                    
			                case 4:
			                    set_tv_channelcustom.setText(items[4]);
			                    break;                    
			                case 5:                        
			                	 set_tv_channelcustom.setText(items[5]);
			                    break;
			                case 6:                        
			                	 set_tv_channelcustom.setText(items[6]);
			                    break;
			                case 7:                        
			                	 set_tv_channelcustom.setText(items[7]);
			                    break;
			                case 8:                        
			                	 set_tv_channelcustom.setText(items[8]);
			                    break;
			                case 9:                        
			                	 set_tv_channelcustom.setText(items[9]);
			                    break;
			                case 10:                        
			                	 set_tv_channelcustom.setText(items[10]);
			                    break;
			                case 11:                        
			                	 set_tv_channelcustom.setText(items[11]);
			                    break;
			                case 12:                        
			                	 set_tv_channelcustom.setText(items[12]);
			                    break;
			                default:
			                    break;
			                }
			                }
			        });                    
			        builder.show();    
		}
	
}
