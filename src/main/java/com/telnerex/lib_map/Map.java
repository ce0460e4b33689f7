package com.telnerex.lib_map;

/**
 * Only groups the map callback interfaces and holds no state of its own.
 */
public class Map {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * onMapStatusChangeStart has two overloads. The second also passes why the change began, as
     * one of the REASON values 1 to 3.
     */
    public interface OnMapStatusChangeListener {
        /**
         * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
         *
         * @param status 地图状态改变开始时的地图状态
         */
        public void onMapStatusChangeStart(MyMapStatus status);

        /**
         * 地图状态变化中
         *
         * @param status 当前地图状态
         */
        public void onMapStatusChange(MyMapStatus status);

        /**
         * 地图状态改变结束
         *
         * @param status 地图状态改变结束后的地图状态
         */
        public void onMapStatusChangeFinish(MyMapStatus status);

        /**
         * 地图状态改变开始
         *
         * @param status 地图状态改变开始时的地图状态
         * @param reason 地图状态改变的原因
         *               int REASON_GESTURE = 1;开发者的手势操作地图
         *               int REASON_API_ANIMATION = 2;通过百度地图SDK的相关接口对地图状态进行操作
         */
        public void onMapStatusChangeStart(MyMapStatus status, int reason);

        /**
         * 地图本次状态改变的原因，手势操作，设置地图状态
         */
        int REASON_GESTURE = 1;
        /**
         * SDK导致的地图状态改变
         */
        int REASON_API_ANIMATION = 2;
        /**
         * 开发者调用,导致的地图状态改变
         */
        int REASON_DEVELOPER_ANIMATION = 3;
    }
}
