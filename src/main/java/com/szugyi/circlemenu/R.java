package com.szugyi.circlemenu;

public final class R {
    private R() {}

    public static final class attr {
        public static final int firstChildPosition = 2130968744;
        public static final int isRotating = 2130968778;
        public static final int name = 2130968865;
        public static final int radius = 2130968893;
        public static final int speed = 2130968914;

        private attr() {}
    }

    public static final class id {
        public static final int East = 2131296258;
        public static final int North = 2131296261;
        public static final int South = 2131296265;
        public static final int West = 2131296266;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 2131623977;

        private string() {}
    }

    public static final class styleable {
        public static final int CircleImageView_name = 0;
        public static final int[] CircleImageView = {R.attr.name};
        public static final int CircleLayout_firstChildPosition = 0;
        public static final int CircleLayout_isRotating = 1;
        public static final int CircleLayout_radius = 2;
        public static final int CircleLayout_speed = 3;
        public static final int[] CircleLayout = {R.attr.firstChildPosition, R.attr.isRotating, R.attr.radius, R.attr.speed};

        private styleable() {}
    }
}
