package com.example.basemode.views.floating;

/**
 * Callbacks for the lifecycle and taps of a floating magnet view. Each method receives the view
 * that raised the event, so one listener can serve several views.
 */
public interface FloatingViewListener {

    /**
     * view 展示时回调
     *
     * @param magnetView the floating magnet view
     */
    void onShow(FloatingMagnetView magnetView);

    /**
     * view 移除时回调
     *
     * @param magnetView the floating magnet view
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * view 可见时回调
     *
     * @param magnetView the floating magnet view
     */
    void onVisible(FloatingMagnetView magnetView);

    /**
     * view 隐藏时回调
     *
     * @param magnetView the floating magnet view
     */
    void onInvisible(FloatingMagnetView magnetView);

    /**
     * view 点击时回调
     *
     * @param magnetView the floating magnet view
     */
    void onClick(FloatingMagnetView magnetView);

    /**
     * view 关闭时回调
     *
     * @param magnetView the floating magnet view
     */
    void onClose(FloatingMagnetView magnetView);

}
