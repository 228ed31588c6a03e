package kale.adapter;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int item_type = 2131297480;
        public static final int tag_item = 2131299448;

        private id() {
        }
    }
}
