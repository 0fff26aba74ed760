package com.ibm.mq;

/**
 * Stand-in for the message-queue client library, which can't be had here: options of a get.
 */
public class MQGetMessageOptions
{
	public int options;
	// Milliseconds a get with MQGMO_WAIT keeps looking
	public int waitInterval;
}
