package com.ibm.mq;

/**
 * Stand-in for the message-queue client library, which can't be had here. No put options are
 * used.
 */
public class MQPutMessageOptions
{
}
