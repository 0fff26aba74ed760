package com.ibm.mq;

/**
 * Stand-in for the message-queue client library, which can't be had here: a failed call, with
 * its completion and reason codes.
 */
public class MQException extends Exception
{
	public int completionCode;
	public int reasonCode;

	public MQException(int completionCode, int reasonCode)
	{
		super("Completion Code " + completionCode + " Reason Code " + reasonCode);
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
	}
}
