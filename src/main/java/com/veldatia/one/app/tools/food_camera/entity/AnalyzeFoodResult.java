package com.veldatia.one.app.tools.food_camera.entity;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeFoodResult {

	/**
	 * id : 54f119df3adda3ivoy105hwk meal_type : 早餐 foods : [{"calory":45,"photo_url":
	 * "http://via.placeholder.com/256x256.png","weight":"192",
	 * "manual_added":true,"id":0,"bites":0.65,"food_name":"水果"}] budget_calory :
	 * 1877 2200 original_url :
	 * promotion : {"text":"更精准的识别结果请使用摄像头哟","icon":""}
	 */

	public long id;
	public String meal_type;
	public String original_url;
	public Promotion promotion;
	/**
	 * An array of strings, as the sample shows two values; nothing here parses them.
	 */
	public String[] budget_calory;
	/**
	 * Starts empty, so a freshly built instance never has a null list.
	 */
	public List<Foods> foods = new ArrayList<>();
	public Analysis analysis;

	public static class Promotion {
		/**
		 * text : 更精准的识别结果请使用摄像头哟 icon :
		 */

		public String text;
		public String icon;
	}

	public static class Foods {
		/**
		 * calory : 45.0 photo_url : http://via.placeholder.com/256x256.png
		 * weight : 192 manual_added : true id : 0 bites : 0.65 food_name : 水果
		 * aliases : ["水果"]
		 */

		public long id;
		/**
		 * Calories and weight are strings, e.g. "45.0" and "192", and need parsing before
		 * arithmetic.
		 */
		public String calory;
		public String photo_url;
		public String weight;
		public boolean manual_added;
		public int bites;
		public String food_name;
		public String[] aliases;
	}

	public static class Analysis {
		public int amounts_from_baidu;
		public String keywords_from_baidu;
	}
}
