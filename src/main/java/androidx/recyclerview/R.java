package androidx.recyclerview;

public final class R {
	private R() {}

	public static final class attr {
		public static final int fastScrollEnabled = 2130969092;
		public static final int fastScrollHorizontalThumbDrawable = 2130969093;
		public static final int fastScrollHorizontalTrackDrawable = 2130969094;
		public static final int fastScrollVerticalThumbDrawable = 2130969095;
		public static final int fastScrollVerticalTrackDrawable = 2130969096;
		public static final int layoutManager = 2130969263;
		public static final int recyclerViewStyle = 2130969603;
		public static final int reverseLayout = 2130969614;
		public static final int spanCount = 2130969708;
		public static final int stackFromEnd = 2130969723;

		private attr() {
		}
	}
	public static final class dimen {
		public static final int fastscroll_default_thickness = 2131165554;
		public static final int fastscroll_margin = 2131165555;
		public static final int fastscroll_minimum_range = 2131165556;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165612;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131165613;
		public static final int item_touch_helper_swipe_escape_velocity = 2131165614;

		private dimen() {
		}
	}
	public static final class id {
		public static final int item_touch_helper_previous_elevation = 2131362691;

		private id() {
		}
	}
	public static final class styleable {
		public static final int RecyclerView_android_clipToPadding = 1;
		public static final int[] RecyclerView = {
			android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969263, 2130969614, 2130969708, 2130969723
		};
		public static final int RecyclerView_android_descendantFocusability = 2;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 3;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
		public static final int RecyclerView_layoutManager = 8;
		public static final int RecyclerView_reverseLayout = 9;
		public static final int RecyclerView_spanCount = 10;
		public static final int RecyclerView_stackFromEnd = 11;

		private styleable() {
		}
	}
}
