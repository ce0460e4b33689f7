/*
 * Static state shared across photo picking: a list of activities and the remaining pick count,
 * defaulting to five.
 */
package com.renrirex.carsharing.choosephoto.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 5;
	
	/**
	 * 设置剩余的选图数量
	 * @param num 剩余的选图数量
	 */
	public static void setPhototNum(int num) {
		PublicWay.num = num;
		
	}
}
