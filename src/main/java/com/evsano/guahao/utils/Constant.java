/*
 * Groups static values in two nested classes. SP holds string keys, each equal to its own field
 * name. Config holds screen metrics whose non-final fields stay at zero until assigned, next to a
 * fixed 640 by 1136 reference size.
 */
package com.evsano.guahao.utils;

public class Constant {

	
	public static class SP{
		public static final String province = "province";
		public static final String cardtype = "cardtype";
		public static final String sfzhm = "sfzhm";
		public static final String tel = "tel";
		public static final String truename = "truename";
		public static final String sex = "sex";
	}
	
	public static class Config{
		public static float DISPLAY_DENSITY;
		public static int DISPLAY_DENSITYDPI;
		public static int DISPLAY_WIDTH;
		public static int DISPLAY_HEIGHT;
		public static float DISPLAY_WIDTH_RATION;
		public static float DISPLAY_HEIGHT_RATION;
		public static final int DEFAULT_WIDTH = 640;
		public static final int DEFAULT_HEIGHT = 1136;
	}
}
