import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.io.IOException;

public class MQTest
{
    public static final String COPYRIGHT =
    "\n\n" +
    "Licensed Materials - Property of Example Corp\n" +
    "5724-L01 5724-I82 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
    "Copyright Example Corp 2008, 2009 All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public static final String $sccsid =
    "@(#) 1.3 SIBXSRVR/ws/code/sibx.samp.mqbinding/src/MQTest.java, WESB.docs, BPM75.SIBXSRVR, o1129.11 09/11/17 07:26:02 [7/26/11 00:31:58]";

    /**
     * Set by main before runTest reads them.
     */
    static String qManager;
    static String request_input_q;
    static String request_output_q;
    static String response_input_q;
    static String response_output_q;
    /**
     * 61 characters, trailing comma included. The whole string is the payload.
     */
    static String testString = "23,John,Doe,address,10,100 Sample Street,Sampletown,XX,00000,";
    
    /**
     * Exactly five arguments are needed. Otherwise only the usage line is printed and no
     * connection is made.
     */
    public static void main(String[] args) throws InterruptedException
    {
    	if (args.length != 5)
    	{
    		System.out.println("Usage: MQTest queueManager request_input_q request_output_q response_input_q response_output_q");
    	}
    	else
    	{
    		qManager = args[0];
    		request_input_q = args[1];
    		request_output_q = args[2];
    		response_input_q = args[3];
    		response_output_q = args[4];

    		new MQTest().runTest();
    	}
    }

    /**
     * Round trip: put request, get it from the output queue, echo the payload as a response, get
     * that back. Each get starts after a 5 s sleep and then waits up to 30 s more.
     */
    public void runTest() throws InterruptedException
    {
    	//Connect to the specified Queue Manager. It is disconnected on every path out.
    	try (MQQueueManager qMgr = new MQQueueManager(qManager))
    	{
    		/*************************************************************************
    		 *************************************************************************
    		 * Construct the request message.
    		 *************************************************************************
    		 *************************************************************************/

    		// Create a message to put on the queue: Use MQMD defaults.
    		MQMessage req_in = new MQMessage();

    		// Expiry of test message on queue in 1/10th seconds.
    		req_in.expiry = 300;

    		// Give msg a format name
    		req_in.format = "WESBSAMP";
    		req_in.writeString("WESB"); // Structure Identifier
    		// 20 covers only the five fixed 4-byte fields: identifier, this length, type and the
    		// two options (5 × 4). The 2-byte payload length and the payload follow it.
    		req_in.writeInt4(20);       // Structure Length
    		req_in.writeString("DELI"); // Message Type
    		// Each option is padded to 4 characters because the reader takes exactly 4 characters
    		// per field.
    		req_in.writeString(",   "); // Message Option 1
    		req_in.writeString("    "); // Message Option 2
    		// The count is in characters but is read back as a byte count. The two agree only
    		// while every character is one byte in the message's character set. For testString
    		// this gives 61, so the body is 20 + 2 + 61 = 83 bytes.
    		req_in.writeInt2(testString.length()); // Length of message to follow
    		req_in.writeString(testString);

    		System.out.println("\nSending message: " + testString + "\nto the " + request_input_q + " queue.");

    		// Put the message on the queue.
    		putMessage(qMgr, request_input_q, req_in);

    		/*************************************************************************
    		 ************************************************************************* 
    		 * Receive the request message.
    		 *************************************************************************
    		 *************************************************************************/
    		// Wait 5 seconds.
    		Thread.sleep(5000);

    		MQMessage req_out = new MQMessage();
    		req_out.messageType = MQConstants.MQMT_REPLY;

    		// getMessage prints MQ errors instead of throwing them. On a failed get req_out stays
    		// empty, and the reads below fail with an IOException caught at the end of runTest.
    		getMessage(qMgr, request_output_q, req_out);

    		System.out.println("\nMessage received from the " + request_output_q + " queue:");

    		// Reads must mirror the write order of the header exactly. A shifted field makes every
    		// later read, including the payload length, wrong.
    		String strucID = req_out.readStringOfCharLength(4); // Structure Identifier
    		int strucLength = req_out.readInt4();               // Structure Length
    		String msgType = req_out.readStringOfCharLength(4); // Message Type
    		String msgOption1 = req_out.readStringOfCharLength(4); // Message Option 1
    		String msgOption2 = req_out.readStringOfCharLength(4); // Message Option 2
    		int msgLength = req_out.readInt2();                 // Message Length
    		String message1 = req_out.readStringOfByteLength(msgLength);

    		System.out.println("strucID     = " + strucID);
    		System.out.println("strucLength = " + strucLength);
    		System.out.println("msgType     = " + msgType);
    		System.out.println("msgOption1  = " + msgOption1);
    		System.out.println("msgOption2  = " + msgOption2);
    		System.out.println("Message length is " + msgLength);
    		System.out.println("Message type is " + req_out.messageType);
    		System.out.println("Received message: " + message1);

    		/*************************************************************************
    		 *************************************************************************
    		 * Construct the response message.
    		 *************************************************************************
    		 *************************************************************************/

    		// Create a message to put on the queue: Use MQMD defaults.
    		MQMessage resp_in = new MQMessage();

    		// Expiry of test message on queue in 1/10th seconds.
    		resp_in.expiry = 300;

    		// Reuse the message ID of the received message
    		resp_in.messageId = req_out.messageId;

    		// Give msg a format name
    		resp_in.format = "WESBSAMP";
    		resp_in.writeString("WESB"); // Structure Identifier
    		// Same 20-byte fixed header as the request. Only type and options differ.
    		resp_in.writeInt4(20);       // Structure Length
    		resp_in.writeString("FXLN"); // Message Type
    		// Padded to 4 characters to keep the field widths fixed.
    		resp_in.writeString("15  "); // Message Option 1
    		resp_in.writeString("~   "); // Message Option 2
    		// The echoed payload is re-measured here. Its count is again in characters, matched
    		// against a byte-length read on the other side.
    		resp_in.writeInt2(message1.length()); // Length of message to follow
    		resp_in.writeString(message1);

    		System.out.println("\nSending message: " + message1 + "\nto the " + response_input_q + " queue.");

    		// Put the message on the queue.
    		putMessage(qMgr, response_input_q, resp_in);

    		/*************************************************************************
    		 *************************************************************************
    		* Receive the response message.
    		 *************************************************************************
    		 *************************************************************************/
    		// Wait 5 seconds.
    		Thread.sleep(5000);

    		MQMessage resp_out = new MQMessage();
    		resp_out.messageType = MQConstants.MQMT_REPLY;

    		getMessage(qMgr, response_output_q, resp_out);

    		System.out.println("\nMessage received from the " + response_output_q + " queue:");

    		// Same layout as the request read above.
    		strucID = resp_out.readStringOfCharLength(4); // Structure Identifier
    		strucLength = resp_out.readInt4();            // Structure Length
    		msgType = resp_out.readStringOfCharLength(4); // Message Type
    		msgOption1 = resp_out.readStringOfCharLength(4); // Message Option 1
    		msgOption2 = resp_out.readStringOfCharLength(4); // Message Option 2
    		msgLength = resp_out.readInt2();                 // Message Length
    		message1 = resp_out.readStringOfByteLength(msgLength);

    		System.out.println("strucID     = " + strucID);
    		System.out.println("strucLength = " + strucLength);
    		System.out.println("msgType     = " + msgType);
    		System.out.println("msgOption1  = " + msgOption1);
    		System.out.println("msgOption2  = " + msgOption2);
    		System.out.println("Message length is " + msgLength);
    		System.out.println("Message type is " + resp_out.messageType);
    		System.out.println("Received message: " + message1);

    	}
    	catch (MQException e)
    	{
    		System.out.println("A WebSphere MQ Error occured: Completion Code " + e.completionCode + " Reason Code " + e.reasonCode);

    		e.printStackTrace();
    	}
    	catch (IOException e)
    	{
    		System.out.println("An IOException occured whilst writing to the message buffer.");

    		e.printStackTrace();
    	}
    }

    /**
     * Opens the queue for output only. MQ errors are printed and swallowed, so runTest carries on
     * to its get step regardless.
     */
    private void putMessage(MQQueueManager qMgr, String queueName, MQMessage msg)
    {
    	int openOption = MQConstants.MQOO_OUTPUT;
    	// Create the Queue 
    	// object giving the name of the queue and the required options
    	// for the message; i.e. to put messages on the queue. It is closed on every path out.
    	try (MQQueue queue = qMgr.accessQueue(queueName, openOption))
		{ 
    		// Specify the put message options 
    		MQPutMessageOptions pmo = new MQPutMessageOptions(); 

    		// Put the message on the queue.
    		queue.put(msg, pmo); 
		} 
		catch (MQException e) 
		{ 
			System.out.println("A WebSphere MQ Error occured: Completion Code " + e.completionCode + " Reason Code " + e.reasonCode);

    		e.printStackTrace();
		} 
    }

    /**
     * Fills the caller's msg in place and returns that same object.
     */
    private MQMessage getMessage(MQQueueManager qMgr, String queueName, MQMessage msg)
    {
    	// Input sharing follows the queue's own default.
    	int openOption = MQConstants.MQOO_INPUT_AS_Q_DEF;
    	// Create the Queue 
    	// object giving the name of the queue and the required options
    	// for the message; i.e. to get messages from the queue. It is closed on every path out.
    	try (MQQueue queue = qMgr.accessQueue(queueName, openOption))
    	{ 
    		// Specify the message options... 
    		MQGetMessageOptions gmo = new MQGetMessageOptions(); 
    		// Blocks the get for up to waitInterval milliseconds (30 * 1000 = 30 s). If nothing
    		// arrives, the get fails and is reported below.
    		gmo.options = MQConstants.MQGMO_WAIT;
    		// 30 second timeout
    		gmo.waitInterval = 30 * 1000; 

    		// Get message from the queue. The message will be returned in the object 'msg'
    		queue.get(msg, gmo); 
    	} 
    	catch (MQException e) 
    	{ 
    		System.out.println("A WebSphere MQ Error occured: Completion Code " + e.completionCode + " Reason Code " + e.reasonCode);

    		e.printStackTrace();
    	} 
        return msg;
    }
}
