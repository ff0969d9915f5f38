package loading.status;

/**
 * 状态窗的约定。
 */
public final class StatusManager {
    private StatusManager() {
    }

    public static final class Views {
        private Views() {
        }

        /**
         * 一个状态窗：重试时再次显示，finish 时移除。
         */
        public interface StatusView {
            void onRetry(String tag);

            void finish();

            boolean isCancelable();
        }
    }
}
