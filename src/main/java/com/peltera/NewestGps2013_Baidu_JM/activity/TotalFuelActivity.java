/*
 * Shows one month of fuel use as a bar chart of daily values, along with the month's total and the
 * daily average. The selected month lives in dateStr as a "yyyy-MM" string. The previous and next
 * buttons shift it by one month, and the date picker sets it directly. Each change shows the
 * progress dialog and starts AsyncLoader. onResume rebuilds the dialog, reloads the current month
 * and creates the chart view once. AsyncLoader fetches data through TotalFuelDAL using the device
 * ID and time zone from "globalvariable", then refills the chart's only series. The dataset,
 * renderers and date format are carried across instance-state saves.
 */
package com.peltera.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltera.NewestGps2013_Baidu_JM.R;
import com.peltera.NewestGps2013_Baidu_JM.logic.TotalFuelDAL;
import com.peltera.NewestGps2013_Baidu_JM.model.TotalFuelModel;
import com.peltera.NewestGps2013_Baidu_JM.util.MDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 
 *       油耗详情
 *       主要显示内容
 * -图表----油耗详情
 * 
 */
public class TotalFuelActivity extends Activity {
	private Context context;
	private Resources res;	
	/**
	 * Falls back to -1 when no device has been stored.
	 */
	private int deviceId;
	private Button beforeBtn;
	private Button dateBtn;
	private Button nextBtn;
	private Calendar calendar;
	/**
	 * Used both to parse and to format dateStr; parsing a "yyyy-MM" string gives the first day of
	 * that month.
	 */
	private SimpleDateFormat dateFormat;
	private String dateStr;
	private String TimeZoneStr;
	private TotalFuelDAL totalFuelDAL;
	private TotalFuelModel totalFuelModel;
	private TextView monthFuelTxt;
	private TextView dayAvgFuelTxt;
	private ProgressDialog mProgressDialogDownload;//数据加载的dialog
	private MDatePickerDialog mDatePickerDialog;
	/**
	 * Created with the activity so onCreate can configure them; onRestoreInstanceState later
	 * replaces them with the saved copies.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private String mDateFormat;
	private XYSeries mCurrentSeries;
	private XYSeriesRenderer mCurrentRenderer;
	private GraphicalView mChartView;
	public static final String TYPE = "type";

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// Runs after onCreate and before onResume, so the restored objects replace those built in
		// onCreate before the chart view is created from them.
		mDataset = (XYMultipleSeriesDataset) savedState.getSerializable("dataset");
		mRenderer = (XYMultipleSeriesRenderer) savedState.getSerializable("renderer");
		// Taken from the restored dataset so AsyncLoader clears and fills the same series the
		// chart draws.
		mCurrentSeries = mDataset.getSeriesAt(0);
		mCurrentRenderer = (XYSeriesRenderer) savedState.getSerializable("current_renderer");
		mDateFormat = savedState.getString("date_format");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("dataset", mDataset);
		outState.putSerializable("renderer", mRenderer);
		outState.putSerializable("current_series", mCurrentSeries);
		outState.putSerializable("current_renderer", mCurrentRenderer);
		outState.putString("date_format", mDateFormat);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.totalfuel);

		context = this;
		res = context.getResources();
		deviceId = getSharedPreferences("globalvariable", MODE_PRIVATE).getInt("DeviceID", -1);
		TimeZoneStr = getSharedPreferences("globalvariable", MODE_PRIVATE).getString("TimeZone", "时区获取失败");
		String title = res.getString(R.string.app_oilFuel);
		dateFormat = new SimpleDateFormat("yyyy-MM");

		// The only series in the dataset, so it is index 0, which is what onRestoreInstanceState
		// relies on.
		XYSeries series = new XYSeries(title);
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.CYAN);
		renderer.setFillBelowLine(false);
		renderer.setFillPoints(true);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setLineWidth(3.0f);
		mRenderer.addSeriesRenderer(renderer);
		// 设置坐标字体大小
		mRenderer.setLabelsTextSize(15);
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);
		// 设置座标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 设置label颜色
		mRenderer.setLabelsColor(Color.BLACK);
		// 设置Y轴最小值
		mRenderer.setYAxisMin(-1);
		// 设置Y轴最大值
		mRenderer.setYAxisMax(50);
		// 设置X轴最小值
		mRenderer.setXAxisMin(0);
		// 设置X轴最大值
		mRenderer.setXAxisMax(32);
		// 设置是否显示网格线
		mRenderer.setShowGrid(true);
		// 设置x轴显示多少个点
		mRenderer.setXLabels(15);
		// 设置y轴显示多少个点
		mRenderer.setYLabels(5);

		mRenderer.setChartTitle(res.getString(R.string.totalFuel_monthDayFuel));  // 设置图表标题
		mRenderer.setXTitle(res.getString(R.string.avgFuel_date)); // 设置X轴说明内容
		mRenderer.setYTitle(res.getString(R.string.totalFuel_dayFuelUnit)); // 设置Y轴说明内容
		// 设置背景颜色
		mRenderer.setMarginsColor(Color.WHITE);
		// bar 之间距离
		mRenderer.setBarSpacing(0.5);
		// 设置 图表边距自适应屏幕大小
		mRenderer.setFitLegend(true);

		// Kept so onSaveInstanceState can store it with the dataset.
		mCurrentRenderer = renderer;

		// One DAL is reused by every load; each AsyncLoader reads its result back from it after
		// fetching.
		totalFuelDAL = new TotalFuelDAL();
		// 初始化控件
		init();
		//上一页按钮
		beforeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Date date = new Date();
				
				calendar = Calendar.getInstance();
				
				try {
					// Because parsing yields day 1, moving back one month from January gives
					// December of the previous year and never overflows the day.
					date = dateFormat.parse(dateStr);
					calendar.setTime(date);
					calendar.add(Calendar.MONTH,-1);

					dateStr = dateFormat.format(calendar.getTime());
					
					setDateBtnTxt(dateStr);
					
					// The dialog cannot be cancelled, so it stays up until AsyncLoader's
					// onPostExecute dismisses it.
					mProgressDialogDownload.show();
										
					new AsyncLoader().execute(new String[] { dateStr });

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		// 下一页按钮
		nextBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Date date = new Date();
				
				calendar = Calendar.getInstance();
				
				try {
					date = dateFormat.parse(dateStr);
					calendar.setTime(date);
					calendar.add(Calendar.MONTH,1);

					dateStr = dateFormat.format(calendar.getTime());
					
					setDateBtnTxt(dateStr);
					
					mProgressDialogDownload.show();
										
					new AsyncLoader().execute(new String[] { dateStr });

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// 日期按钮
		dateBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mDatePickerDialog.show();

			}
		});
		
		// 日期选择界面
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so picking March (2) becomes "-03", which keeps the
				// "yyyy-MM" shape that dateFormat parses; the day is ignored.
				if ((monthOfYear + 1) < 10)
				{
					dateStr = year + "-0" + (monthOfYear + 1);
				}
				else
					dateStr = year + "-" + (monthOfYear + 1);
				
				setDateBtnTxt(dateStr);
				
				Date date = new Date();
				
				try {
					date = dateFormat.parse(dateStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing fails, calendar is set to the current time held by date.
				calendar.setTime(date);
				// 进度条
				mProgressDialogDownload.show();
				
				new AsyncLoader().execute(new String[] { dateStr });							
				
			}
		};
		
		// The picker opens on the current year and month; only year and month are passed.
		calendar = Calendar.getInstance();
		mDatePickerDialog = new MDatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH));

	}

	// 设置日期按钮文本
	private void setDateBtnTxt(String dateStr) {
		dateBtn.setText(dateStr);
	}

	protected void onResume() {
		super.onResume();
		
		// 进度条
		if (mProgressDialogDownload != null)
			mProgressDialogDownload.dismiss();
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload.setMessage((String) res.getText(R.string.app_dialog_downloading));
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogDownload.setCancelable(false);
		mProgressDialogDownload.show();
		
		// Reloads the month currently in dateStr, so coming back to the screen refreshes the data
		// without resetting the selected month.
		new AsyncLoader().execute(new String[] { dateStr });
		
		// Created only once and bound to mDataset and mRenderer; later loads just change the
		// series and call repaint.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.totalfuel_chart);
			mChartView = ChartFactory.getBarChartView(this,mDataset, mRenderer,BarChart.Type.DEFAULT);
			layout.addView(mChartView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}

	// 初始化控件
	private void init() {
		beforeBtn = (Button)findViewById(R.id.totalFuel_beforeBtn);
		dateBtn = (Button) findViewById(R.id.totalFuel_dataBtn);
		nextBtn = (Button)findViewById(R.id.totalFuel_nextBtn);
		monthFuelTxt = (TextView)findViewById(R.id.totalFuel_monthFuelTxt_content);		
		dayAvgFuelTxt = (TextView)findViewById(R.id.totalFuel_dayFuelTxt_content);
		// Sets the current month before onResume's first load reads dateStr.
		dateStr = getNowTimeStr();		
		setDateBtnTxt(dateStr);
	}

	// 获取当前系统时间
	private String getNowTimeStr() {
		// Stays null if formatting throws.
		String str = null;
		SimpleDateFormat formatter;

		try {
			formatter = new SimpleDateFormat("yyyy-MM");
			Date curDate = new Date(System.currentTimeMillis());
			str = formatter.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	// 线程，加载油耗数据并更新图表
	class AsyncLoader extends AsyncTask<String, Integer, TotalFuelModel> {
		@Override
		protected TotalFuelModel doInBackground(String... params) {
			try {
				// The field is overwritten with the DAL's model, and that model is what
				// onPostExecute receives.
				totalFuelModel = new TotalFuelModel();
				totalFuelDAL.getTotalFuelData(context, deviceId, params[0],
						TimeZoneStr);
				totalFuelModel = totalFuelDAL.returnTotalFuelModel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return totalFuelModel;

		}

		protected void onPostExecute(TotalFuelModel totalFuelModel) {
			
			// 去除进度条
			mProgressDialogDownload.dismiss();
			// 清除图表
			mCurrentSeries.clear();	
			
			// The two model strings are shown with a litre suffix appended.
			monthFuelTxt.setText(totalFuelModel.monthTotalDistanceStr + "L");
			dayAvgFuelTxt.setText(totalFuelModel.dayAvgDistanceStr + "L");
			
			try {
				// 设置X,Y坐标值
				for (int j = 0; j < totalFuelModel.totalFuelLvDataList.size(); j++) {
					// x = j + 1 puts day 1 at x = 1 and day 31 at x = 31, inside the fixed X range
					// of 0 to 32 set in onCreate.
					double x = j + 1;
					// Each entry is a numeric string; a value that cannot be parsed jumps to the
					// catch, and any points already added stay in the series.
					double y = Double.parseDouble(totalFuelModel.totalFuelLvDataList.get(j));
					mCurrentSeries.add(x, y);				
				}
				
				mChartView.repaint();
			} catch (Exception e) {
				e.printStackTrace();
				
				monthFuelTxt.setText("No Data");
				dayAvgFuelTxt.setText("No Data");
				
				// Runs once, adding a single zero bar at x = 1 so the chart still draws something
				// after a failure.
				for (int j = 0; j < 1; j++) {
					double x = j + 1;
					double y = 0;
					mCurrentSeries.add(x, y);				
				}
				
				mChartView.repaint();
			}
		}
	}
}
