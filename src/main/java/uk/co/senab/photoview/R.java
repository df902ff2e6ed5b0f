package uk.co.senab.photoview;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f09001d;
		public static final int activity_vertical_margin = 0x7f09005a;
	}
	


	public static final class string {
		public static final int hello_world = 0x7f0800a2;
	}
}
