/*
 * Draws a two-line calorie chart from records passed as a string array in the mainData extra, with
 * one line for food intake and one for exercise. HotRecordBean.parse turns the array into beans.
 * Two ChartData objects wrap the same list with different types, and BooheeChart turns them into a
 * view added to the root layout. Any exception while parsing or building leaves the layout empty.
 */
package com.veldatia.one.ui;

import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.core.util.DateHelper;
import com.veldatia.widgets.BooheeChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYSeriesRenderer;

public class MineHotCurveActivity extends BaseNoToolbarActivity {

	private LinearLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_hot_curve);
		findView();
		String[] recordArr = getIntent().getStringArrayExtra("mainData");
		// Without the extra, no chart is built.
		if (recordArr != null) {
			try {
				List<MineHotRecordActivity.HotRecordBean> recordBeans = MineHotRecordActivity.HotRecordBean.parse(recordArr);
				List<BooheeChart.IChartData> chartDatas = new ArrayList<>();
				chartDatas.add(new ChartData(recordBeans, ChartData.TYPE_FOOD));
				chartDatas.add(new ChartData(recordBeans, ChartData.TYPE_SPORT));
				BooheeChart chart = new BooheeChart(chartDatas, "热量曲线", "日期", "大卡");
				rootLayout.addView(chart.createChart(ctx));
			} catch (Exception e) {

			}
		}
	}

	private void findView() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_hot_curve);
	}

	public void onClick(View v) {
		finish();
	}


	/**
	 * Adapts the record list to BooheeChart. The type picks which calorie field feeds the Y values
	 * and which color the line gets, while the X positions and labels are shared.
	 */
	private class ChartData implements BooheeChart.IChartData {

		public static final int TYPE_FOOD = 1;
		public static final int TYPE_SPORT = 2;

		private List<MineHotRecordActivity.HotRecordBean> datas;

		private int type;

		public ChartData(List<MineHotRecordActivity.HotRecordBean> datas, int type) {
			this.datas = datas;
			this.type = type;
		}

		@Override
		public String getCurveDescribe() {
			return type == TYPE_FOOD ? "摄入曲线" : "消耗曲线";
		}

		@Override
		public String[] getXLabelValue() {
			// Labels are built as month, a slash, then day, one per record, in the same order as
			// the X values.
			String[] mx = new String[datas.size()];
			Date date;
			for (int i = 0; i < datas.size(); i++) {
				date = DateHelper.parseString(datas.get(i).getDate());
				mx[i] = DateHelper.getMonth(date) + "/" + DateHelper.getDay(date);
			}
			return mx;
		}

		@Override
		public String[] getYLabelValue() {
			// No custom Y labels are supplied.
			return null;
		}

		@Override
		public double[] getXValues() {
			double[] nx = new double[datas.size()];
			for (int i = 0; i < datas.size(); i++) {
				// Points are spaced 10 units apart by index, not by date, so three records sit at
				// 0, 10 and 20 even if days are missing between them.
				nx[i] = 10 * i;
			}
			return nx;
		}

		@Override
		public double[] getYValues() {
			double[] calory = new double[datas.size()];
			// The food type uses getFoodCalory; any other type uses getSportCalory.
			if (type == TYPE_FOOD) {
				for (int i = 0; i < datas.size(); i++)
					calory[i] = datas.get(i).getFoodCalory();
			} else {
				for (int i = 0; i < datas.size(); i++)
					calory[i] = datas.get(i).getSportCalory();
			}
			return calory;
		}

		@Override
		public XYSeriesRenderer getXYSeriesRenderer() {
			XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
			// Both branches set the same style and differ only in color: brown for food and the
			// stress font color for sport.
			if (type == TYPE_FOOD) {
				xyRenderer.setColor(getResources().getColor(R.color.brown));
				xyRenderer.setPointStyle(PointStyle.CIRCLE);
				xyRenderer.setFillPoints(true);
				xyRenderer.setLineWidth(3);
				xyRenderer.setDisplayChartValues(true);
				xyRenderer.setDisplayChartValuesDistance(3);
				xyRenderer.setChartValuesTextSize(18);
				xyRenderer.setChartValuesSpacing(12);
				xyRenderer.setHighlighted(true);
				xyRenderer.setShowLegendItem(true);
			} else {
				xyRenderer.setColor(getResources().getColor(R.color.stress_font_color));
				xyRenderer.setPointStyle(PointStyle.CIRCLE);
				xyRenderer.setFillPoints(true);
				xyRenderer.setDisplayChartValues(true);
				xyRenderer.setLineWidth(3);
				xyRenderer.setDisplayChartValuesDistance(3);
				xyRenderer.setChartValuesTextSize(18);
				xyRenderer.setChartValuesSpacing(12);
				xyRenderer.setHighlighted(true);
				xyRenderer.setShowLegendItem(true);
			}
			return xyRenderer;
		}
	}
}
