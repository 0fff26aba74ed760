package com.ibm.mq;

import com.ibm.mq.constants.MQConstants;

import java.io.File;

/**
 * Stand-in for the message-queue client library, which can't be had here. A queue manager is a
 * folder in the data folder, and each of its queues a folder inside it.
 */
public class MQQueueManager implements AutoCloseable
{
	private final File folder;

	public MQQueueManager(String name) throws MQException
	{
		folder = new File(dataFolder(), name);
		if (!folder.isDirectory())
		{
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_Q_MGR_NAME_ERROR);
		}
	}

	/**
	 * The system property mq.dir, else a folder mq in the system temp folder.
	 */
	public static File dataFolder()
	{
		return new File(System.getProperty("mq.dir", new File(System.getProperty("java.io.tmpdir"), "mq").getPath()));
	}

	/**
	 * The queue must exist already: it is not created here.
	 */
	public MQQueue accessQueue(String queueName, int openOptions) throws MQException
	{
		File queue = new File(folder, queueName);
		if (!queue.isDirectory())
		{
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_UNKNOWN_OBJECT_NAME);
		}
		return new MQQueue(queue);
	}

	/**
	 * Disconnects. Nothing is held open between calls.
	 */
	public void close()
	{
	}
}
