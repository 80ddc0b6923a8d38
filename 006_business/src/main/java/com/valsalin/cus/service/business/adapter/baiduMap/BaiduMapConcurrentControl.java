/*
 * Throttles geocoding calls with a fixed one-second window of at most 25 calls. The counter and
 * the window start are static, so every instance in the JVM shares one budget. Both reset blocks
 * lock the same counter, so a thread sleeping out the window also holds up every caller reaching
 * either block.
 */
package com.valsalin.cus.service.business.adapter.baiduMap;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 百度地图 qps 控制
 */
@Component
@Slf4j
public class BaiduMapConcurrentControl {

    /**
     * 统计的qps
     */
    private static final AtomicInteger count = new AtomicInteger(0);
    /**
     * 统计qps的时间起始时间戳 毫秒
     */
    private static final AtomicLong startTimeStamp = new AtomicLong(System.currentTimeMillis());

    /**
     * 控制最大qps
     */
    private static final Integer MAX_QPS = 25;

    public void concurrentControl(){
        // Counting happens before the checks, so a caller that triggers a reset is not itself
        // counted. With the window expired and count at 5, the count rises to 6 and is then set to
        // 0.
        count.incrementAndGet();
        //如果当前时间距离开始时间已经超过1000毫秒,那么设置统计时间为当前时间,并将qps置为0
        if(System.currentTimeMillis() - startTimeStamp.get() >= 1000 && count.get() < MAX_QPS){
            synchronized (count){
                // Checked again under the lock so that only one of the threads racing past the
                // outer test resets the window.
                if(System.currentTimeMillis() - startTimeStamp.get() >= 1000 && count.get() < MAX_QPS){
                    startTimeStamp.set(System.currentTimeMillis());
                    count.set(0);
                }
            }
        }

        //如果统计次数超过最大限制数量
        if(count.get() >= MAX_QPS){
            synchronized (count) {
                // Threads that waited for the lock find the count already reset and return without
                // sleeping.
                if(count.get() >= MAX_QPS){
                    log.info("线程:"+Thread.currentThread().getName()+"，一秒内执行次数超限:"+count.get()+"进入自旋");
                    // For example, if the 25th call arrives 300 ms into a window, this thread
                    // sleeps in 100 ms steps for about 800 ms until more than 1000 ms have passed.
                    // Because this is a do-while, it sleeps at least once even if the window has
                    // already ended.
                    do{
                        //超过最大并发，休眠等待统计周期结束
                        try {
                            TimeUnit.MILLISECONDS.sleep(100);
                        } catch (Exception e) {
                            Thread.currentThread().interrupt();
                        }
                    }while(System.currentTimeMillis() - startTimeStamp.get() <= 1000);
                    startTimeStamp.set(System.currentTimeMillis());
                    count.set(0);
                }
            }
        }
    }
}
