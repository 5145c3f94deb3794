package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        public static int coordinatorLayoutStyle = 2130968969;
        public static int keylines = 2130969278;
        public static int layout_anchor = 2130969295;
        public static int layout_anchorGravity = 2130969296;
        public static int layout_behavior = 2130969297;
        public static int layout_dodgeInsetEdges = 2130969346;
        public static int layout_insetEdge = 2130969356;
        public static int layout_keyline = 2130969357;
        public static int statusBarBackground = 2130969785;

        private attr() {}
    }

    public static final class id {
        public static int bottom = 2131361942;
        public static int end = 2131362096;
        public static int left = 2131362278;
        public static int none = 2131362380;
        public static int right = 2131362450;
        public static int start = 2131362536;
        public static int top = 2131362635;

        private id() {}
    }

    public static final class style {
        public static int Widget_Support_CoordinatorLayout = 2132018464;

        private style() {}
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout = {2130969278, 2130969785};
        public static int[] CoordinatorLayout_Layout = {16842931, 2130969295, 2130969296, 2130969297, 2130969346, 2130969356, 2130969357};

        private styleable() {}
    }
}
