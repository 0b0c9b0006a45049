/*
 * Thread that counts down from 59 to 0, posting one message per second to the handler (what=3,
 * remaining seconds as a string in obj), 60 messages in all.
 */
package com.jaltaren.httpsUtil;

import android.os.Handler;
import android.os.Message;

//仿收货符倒计时60
public class TimeSixty extends Thread{
	private Handler handler;
	//消息内容需要发送的，倒计时的总时长，从59数起
	private long sendTime =59;
	
	public TimeSixty(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		while(0<=sendTime){
			try {
				Thread.sleep(1000);
				if(0<=sendTime){
					Message msg = handler.obtainMessage();
					msg.obj = String.valueOf(sendTime);
					msg.what = 3;
					handler.sendMessage(msg);
					sendTime--;
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag before leaving so the interruption stays visible.
				Thread.currentThread().interrupt();
				return;
			}
		}
		
	}
	
	
}
