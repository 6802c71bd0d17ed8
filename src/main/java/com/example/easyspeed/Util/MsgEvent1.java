/*
 * An immutable event object that carries one message string, set when it is constructed.
 */
package com.example.easyspeed.Util;

/**
 * EventBus 事件：携带一条消息
 */
public class MsgEvent1 {
	private final String msg;

	public MsgEvent1(String msg) {
		this.msg = msg;
	}
}
