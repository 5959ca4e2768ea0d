/*
 * Shows a paged list of alarm records for either the logged-in user or the current device, chosen
 * by the "Type" intent extra, and lets a tap on a row mark that alarm as handled. Scrolling to the
 * footer starts an AsyncGetWarmData task that fetches page pageNo of pageCount rows into
 * jimiwarmListUp, then appends them to jimiwarmList, which WarmListAdapter renders. The loadfinish
 * and loadMore flags make sure only one page loads at a time and stop loading after a short page.
 * Refresh clears the list and restarts at page 1. A tap runs AsyncClearWarnMessage, which sets
 * isClear on the tapped item when the returned state is 3001.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.ClearWarnMessageDAL;
import com.peltera.NewestGps2013_Baidu_JM.logic.GetWarnListForJiMiDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.JiMiWarmListModel;
import com.peltera.NewestGps2013_Baidu_JM.util.CaseData;

import java.util.LinkedList;
import java.util.List;

public class JiMiUntreatedWarmActivity extends Activity	
{
	private SharedPreferences globalvariablesp;//软件全局变量

	/**
	 * Page counter, incremented before each fetch in onScroll, so the first request asks for page
	 * 1; nothing in onCreate starts a fetch, so the first page also comes from onScroll once the
	 * footer is the last visible row.
	 */
	private int pageNo = 0;
	private int pageCount;
	
	private ListView warmLv;
	private TextView _textView;
	private CaseData caseData;
    private WarmListAdapter warmListAdapter;
    private RelativeLayout listvFooter;
    
    private ImageView warmBackBtn;
    private ImageView warmRefreshBtn;
    
    private List<JiMiWarmListModel> jimiwarmList;
    private List<JiMiWarmListModel> jimiwarmListUp;
    private int notificationType;
    private String notificationTypeStr;
    
    /**
     * 0 selects the user ID and 1 the device ID; any other value leaves ID at 0.
     */
    private int typeId = 0;
    private int deviceId;
    private int userId;
    private String userStr;
    private int ID;
    private TextView tittleTxt;
    private Resources res;
    
    /**
     * False while a fetch is pending, which blocks further scroll-triggered loads until
     * onPostExecute or onCancelled sets it back.
     */
    private boolean loadfinish=true;  //判断滚动加载数据是否执行完毕
	/**
	 * Cleared once a page returns fewer than pageCount rows or fails; only refresh sets it true
	 * again.
	 */
	private boolean loadMore=true;  //标志位，标志已经初始化完数据，不能再滑动加载了
	
	private GetWarnListForJiMiDAL getWarnListForJiMiDAL;//获取JiMi报警列表信息
	private AsyncGetWarmData asyncGetWarmData;
	
	private String timeZone;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warmlist);
		
		globalvariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);//实例化首选项
		caseData=new CaseData();//实例化数据封装类
		clearWarnMessageDAL=new ClearWarnMessageDAL();//实例化数据封装类
		getWarnListForJiMiDAL=new GetWarnListForJiMiDAL();//实例化数据封装类
		
		asyncGetWarmData=new AsyncGetWarmData();//多线程获取报警信息
		asyncClearWarnMessage=new AsyncClearWarnMessage();//多线程清除报警信息
		
		typeId = this.getIntent().getIntExtra("Type", 0);	  //0是用户userID,1是设备deviceID	
		
		pageCount = 10; //每次加载的条数
		
		// When no time zone is stored, the fallback text itself is sent with each fetch.
		timeZone=globalvariablesp.getString("TimeZone", "时区获取失败");
		
 		warmBackBtn = (ImageView)findViewById(R.id.main_title_button_left);
 		warmBackBtn.setImageResource(R.drawable.backbaijiantou);
		warmLv = (ListView)findViewById(R.id.warmList_ListView);
		// User mode: the back button shows only when the "backBtn" extra is 1, and then the list
		// is resized to fill its parent with zero margins.
		if(typeId == 0)
		{
			userId = globalvariablesp.getInt("UserID", -1);
			ID = userId;
			
			if(this.getIntent().getIntExtra("backBtn", 0) != 1 )
			{
			   warmBackBtn.setVisibility(View.GONE);
			}
			else
			{
			   warmBackBtn.setVisibility(View.VISIBLE);
			   LinearLayout.LayoutParams lp = 
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 
							ViewGroup.LayoutParams.FILL_PARENT);
					lp.setMargins(0, 0, 0, 0);
					warmLv.setLayoutParams(lp);   
			}
		}
		
		// Device mode: the back button is shown unless "Where" is 1; in that case its visibility
		// stays as the layout defines it.
		if(typeId == 1)
		{
			deviceId = globalvariablesp.getInt("DeviceID", -1);
			ID = deviceId;
			if(this.getIntent().getIntExtra("Where", 0) != 1 )
			{
			   warmBackBtn.setVisibility(View.VISIBLE);
			}
			if(this.getIntent().getIntExtra("backBtn", 0) == 1 )
			{
			   LinearLayout.LayoutParams lp = 
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 
							ViewGroup.LayoutParams.FILL_PARENT);
					lp.setMargins(0, 0, 0, 0);
					warmLv.setLayoutParams(lp);			
			}
		}

		// ID and typeId joined as text, e.g. device ID 57 with typeId 1 gives "571".
		userStr = ID + "" +typeId;
		warmRefreshBtn = (ImageView)findViewById(R.id.main_title_button_right);
		warmRefreshBtn.setImageResource(R.drawable.title_refresh);
		warmRefreshBtn.setVisibility(View.VISIBLE);
		
		tittleTxt = (TextView) findViewById(R.id.main_title_textview_center);
		tittleTxt.setText("信息中心");
		tittleTxt.setVisibility(View.VISIBLE);
		
		
		// The footer counts in the ListView's totalItemCount, which the scroll check compares
		// against.
		listvFooter = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_loading, null);
		//为Listview添加footerView  
		warmLv.addFooterView(listvFooter);           
		_textView = (TextView) listvFooter.findViewById(R.id.loading_textView); 
		
		jimiwarmList = new LinkedList<JiMiWarmListModel>();
		jimiwarmListUp = new LinkedList<JiMiWarmListModel>();
	    warmListAdapter = new WarmListAdapter(this);
		warmLv.setAdapter(warmListAdapter);	
		warmLv.setTextFilterEnabled(true);
		// Position indexes jimiwarmList directly; tapping the footer gives a position equal to the
		// list size, so get throws and the catch below swallows it.
		warmLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	try {
            		// Position of the last tapped row.
            		clickPosition = position;
            		// An AsyncTask can run only once, so each tap builds a new one; clearItem
            		// holds the model object so the result updates that exact record.
            		asyncClearWarnMessage=new AsyncClearWarnMessage();
            		asyncClearWarnMessage.clearItem = jimiwarmList.get(position);
            		// Only LoginType 0 sends the stored UserID with the clear request; other login
            		// types send 0.
            		if (globalvariablesp.getInt("LoginType", -1) == 0) { //LoginType为0时传递当前UserID
            			asyncClearWarnMessage.execute(jimiwarmList.get(position).id, globalvariablesp.getInt("UserID", -1)); 
            		} else {//其他登录方式传递0
            			asyncClearWarnMessage.execute(jimiwarmList.get(position).id, 0); 
            		}
            		Toast.makeText(JiMiUntreatedWarmActivity.this, "处理报警信息中...", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
		
		warmLv.setOnScrollListener(new AbsListView.OnScrollListener() {	
			private int getLastVisiblePosition=0;
			private int lastVisiblePositionY=0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				//当前列表的最后可见Item位置
				int lastItemid = warmLv.getLastVisiblePosition();
				
				// Fires when the footer is the last visible row, e.g. 10 rows plus footer give
				// totalItemCount 11 and last position 10; the flags keep it from firing again
				// mid-fetch or after the last page.
				if ((lastItemid + 1) == (totalItemCount) && totalItemCount > 0 && loadfinish && loadMore) {
					loadfinish = false;
					_textView.setText(R.string.list_loading);
					pageNo = pageNo + 1;
					
					asyncGetWarmData=new AsyncGetWarmData(); //每次从网络获取数据都要新建一个对象线程，这样不会报错
					asyncGetWarmData.execute(0);
				}
			}
		});
		
		
		warmRefreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The old task is cancelled first; once the new task replaces asyncGetWarmData,
				// the old task's onCancelled no longer matches and skips its page rollback, since
				// pageNo is reset to 1 here.
				asyncGetWarmData.cancel(true);
				jimiwarmList.clear();
				warmListAdapter.notifyDataSetChanged();
				loadMore = true;	
				// Kept false so scrolling cannot start a second fetch while this refresh is
				// running.
				loadfinish = false;
				pageNo = 1;
				asyncGetWarmData=new AsyncGetWarmData(); //每次从网络获取数据都要新建一个对象线程，这样不会报错
				asyncGetWarmData.execute(0);
			}
		});
		
		warmBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		// Cancelling triggers onCancelled, which rolls pageNo back so the next scroll retries the
		// same page; no fetch is restarted on resume.
		asyncGetWarmData.cancel(true);
		super.onPause();
	}	

	/**
	 * 分页加载报警数据
	 * 第一个参数：Integer，可变长度的参数，在这并没有什么用
	 * 第二个参数：Integer，任务执行中得进度表示
	 * 第三个参数：返回Integer（本次加载的条数，失败为-1），返回给onPostExecute(Integer count)
	 *
	 */
	class AsyncGetWarmData extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
            
			// Stays -1 if the fetch throws; onPostExecute then treats it as a short page, stopping
			// further loads, and skips the append.
			int count = -1;
			try {
				getWarnListForJiMiDAL.getGetWarnListForJiMiData(JiMiUntreatedWarmActivity.this, ID, pageNo, pageCount, typeId,timeZone,0);
				
				jimiwarmListUp = getWarnListForJiMiDAL.returnJiMiWarmList();
				count = jimiwarmListUp.size();
			} catch (Exception e) {
				e.printStackTrace(); 
			}
			return count;
		}

		@Override
		protected void onCancelled() {
			// Rolls back only for the task still held in asyncGetWarmData and only while its load
			// was pending; a task cancelled by refresh is ignored here.
			if (asyncGetWarmData == this && !loadfinish) {
				pageNo = pageNo - 1;
				_textView.setText(R.string.list_more);
				loadfinish = true;
			}
		}

		@Override
		protected void onPostExecute(Integer count) {
			//当数据加载完成后返回的数据数细小于每次加载的条数时
			if(count.intValue() < pageCount){//加载完成，替换textView文字
				loadMore = false;	
				_textView.setText(R.string.list_nomoredata);
			}else{
				_textView.setText(R.string.list_more);
			}
			
			try {
				// A failed fetch appends nothing, leaving earlier pages on screen.
				if (count.intValue() >= 0) {
					jimiwarmList.addAll(jimiwarmListUp);
				}
				
				warmListAdapter.notifyDataSetChanged();
				
				// Reset last so the next scroll load can start only after the new rows are in the
				// list.
				loadfinish = true;
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
	}
	
    /**
     * Row view holder cached in each row's tag so getView skips repeated findViewById lookups on
     * recycled rows.
     */
    static class ViewWarm 
	{
    	TextView _deviceDate;//报警时间
    	TextView _notificationType;//报警内容
    	TextView _adress;//报警地点
    	TextView _isClean;//是否处理
	}
    
    /**
     * Renders jimiwarmList by index; getCount excludes the footer, and getItem and getItemId both
     * return the position rather than the model.
     */
    private class WarmListAdapter extends BaseAdapter 
	{
    	private Context mContext;
    	
	    public WarmListAdapter(Context context) 
	    {
	    	mContext = context ;
		}
	    
	    public int getCount() 
	    {
	        return jimiwarmList.size() ;
	    }
	    
	    public Object getItem(int position) 
	    {
	        return position ;
	    }
	    
	    public long getItemId(int position) 
	    {
	        return position ;
	    }
	    
	    public View getView(int position,  View convertView, ViewGroup parent) 
	    {
	    	ViewWarm warmView ;
	    	
	    	if (convertView == null)
	    	{
		    	convertView =LayoutInflater.from(mContext).inflate(R.layout.jimiuntreatedwarmlist_item, parent, false);
		    	warmView = new ViewWarm() ;
		    	warmView._deviceDate = (TextView) convertView.findViewById(R.id.warmList_deviceDate);
		    	warmView._notificationType = (TextView) convertView.findViewById(R.id.warmList_notificationType);
		    	warmView._adress = (TextView) convertView.findViewById(R.id.warmList_address);
		    	warmView._isClean = (TextView) convertView.findViewById(R.id.warmList_isClean);
				
		    	convertView.setTag(warmView) ;
	    	} 
	    	else 
	    	{
	    		warmView = (ViewWarm) convertView.getTag();
	    	}

	    	// The raw notificationType code is mapped to display text through CaseData; the shared
	    	// field is overwritten for every row drawn.
	    	notificationTypeStr = caseData.returnStr(JiMiUntreatedWarmActivity.this,"notificationType", jimiwarmList.get(position).notificationType);
	    	warmView._deviceDate.setText(jimiwarmList.get(position).deviceDate);
	    	warmView._notificationType.setText(notificationTypeStr);
	    	warmView._adress.setText(jimiwarmList.get(position).address);
	    	// Only isClear 0 reads as unhandled; any other value shows as handled.
	    	if (jimiwarmList.get(position).isClear == 0) {
	    		warmView._isClean.setText("未处理");
			} else {
				warmView._isClean.setText("已处理");
			}
						
			return convertView ;
		}
	}
    
    
    /**
     * 处理报警信息
     * 第一个参数：Integer，报警信息ID和用户ID
     * 第二个参数：Integer，任务执行中得进度表示
     * 第三个参数：返回Integer（处理状态），返回给onPostExecute(Integer IsClear)
     *
     */
	private int clickPosition;
    private ClearWarnMessageDAL clearWarnMessageDAL;
    private AsyncClearWarnMessage asyncClearWarnMessage;
    /**
     * Receives the alarm ID in params[0] and the user ID (or 0) in params[1], and returns the
     * state from ClearWarnMessageDAL to onPostExecute.
     */
    class AsyncClearWarnMessage extends AsyncTask<Integer, Integer, Integer> { 
		private JiMiWarmListModel clearItem;

		@Override
		protected Integer doInBackground(Integer... params) {
			clearWarnMessageDAL.getClearWarnMessageData(JiMiUntreatedWarmActivity.this, params[0], params[1]);
			return clearWarnMessageDAL.returnState();
		}
		
		@Override
		protected void onPostExecute(Integer IsClear) {
			// State 3001 marks the held item handled and redraws the list; 100 reports a network
			// failure, and any other state a general failure, both leaving the row as is.
			if (IsClear == 3001) {
				clearItem.isClear = 1;
				warmListAdapter.notifyDataSetChanged();
				Toast.makeText(JiMiUntreatedWarmActivity.this, "报警信息处理成功！", Toast.LENGTH_SHORT).show();
			} else if(IsClear == 100) {
				Toast.makeText(JiMiUntreatedWarmActivity.this, "网络异常,报警信息处理失败！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(JiMiUntreatedWarmActivity.this, "报警信息处理失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
