package com.velratix.wit.mvp.websocket.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static Context appContext;
    private static volatile ThreadPoolManager instance;

    private Handler mainHandler;          // 主线程Handler
    private ExecutorService scheduledExecutor;  // 调度线程池
    private ExecutorService cachedExecutor;     // 缓存线程池

    /** 设置应用Context */
    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

    /** 获取单例实例 */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolManager() {
        // 1. 主线程Handler
        this.mainHandler = new Handler(Looper.getMainLooper());
        // 2. 调度线程池
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // 3. 缓存线程池
        this.cachedExecutor = Executors.newCachedThreadPool();
    }

    /** 获取主线程Handler */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /** 获取调度线程池（ScheduledExecutorService） */
    public ExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /** 获取缓存线程池 */
    public ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

}
