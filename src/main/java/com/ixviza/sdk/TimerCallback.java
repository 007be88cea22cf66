/*
 * Delivers tick values through a Handler: tick sends the count in arg1, and handleMessage passes
 * it to onTick, which subclasses override and which does nothing here.
 */
package com.ixviza.sdk;

import android.os.Handler;
import android.os.Message;

// 定时器回调类
public class TimerCallback {
    // 定时器Handler
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onTick(msg.arg1);
        }
    };

    // 发送定时事件
    public void tick(int leftPeriod) {
        Message msg = new Message();
        msg.arg1 = leftPeriod;
        _handler.sendMessage(msg);
    }

    // 定时事件
    public void onTick(int leftPeriod) {

    }
}
