import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.io.File;

/**
 * Stand-in for the queue manager's set-up and for the mediation that runs elsewhere, which can't
 * be had here. It creates the queue manager and its four queues where they are missing, then
 * moves every message unchanged from request_input_q to request_output_q and from
 * response_input_q to response_output_q until it is stopped.
 */
public class Mediation
{
	public static void main(String[] args) throws MQException
	{
		if (args.length != 5)
		{
			System.out.println("Usage: Mediation queueManager request_input_q request_output_q response_input_q response_output_q");
			return;
		}

		// Set-up: the queue manager's folder and a folder for each queue.
		File qmFolder = new File(MQQueueManager.dataFolder(), args[0]);
		for (int i = 1; i < args.length; i++)
		{
			new File(qmFolder, args[i]).mkdirs();
		}

		MQQueueManager qMgr = new MQQueueManager(args[0]);
		MQQueue requestIn = qMgr.accessQueue(args[1], MQConstants.MQOO_INPUT_AS_Q_DEF);
		MQQueue requestOut = qMgr.accessQueue(args[2], MQConstants.MQOO_OUTPUT);
		MQQueue responseIn = qMgr.accessQueue(args[3], MQConstants.MQOO_INPUT_AS_Q_DEF);
		MQQueue responseOut = qMgr.accessQueue(args[4], MQConstants.MQOO_OUTPUT);

		System.out.println("Mediation ready on " + args[0] + ": " + args[1] + " -> " + args[2] + ", " + args[3] + " -> " + args[4]);

		while (true)
		{
			move(requestIn, requestOut);
			move(responseIn, responseOut);
		}
	}

	/**
	 * Moves one message, if one arrives within a short wait.
	 */
	private static void move(MQQueue from, MQQueue to) throws MQException
	{
		MQMessage msg = new MQMessage();
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		gmo.options = MQConstants.MQGMO_WAIT;
		gmo.waitInterval = 100;
		try
		{
			from.get(msg, gmo);
		}
		catch (MQException e)
		{
			if (e.reasonCode == MQConstants.MQRC_NO_MSG_AVAILABLE)
			{
				return;
			}
			throw e;
		}
		to.put(msg, new MQPutMessageOptions());
	}
}
