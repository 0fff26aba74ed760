/*
 * Runs MQTest's main with command-line arguments and checks what it prints. Before any test, a
 * daemon thread runs Mediation on QM1 under a temporary data folder, and set-up waits for its
 * ready line. Every call goes through run, which swaps the process-wide System.out for a buffer,
 * so output from the mediation thread can land in a test's capture too.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs MQTest as a user does, against the stand-ins, and reads what it prints.
 */
public class MQTestTest
{
	@TempDir
	static Path mqDir;

	@BeforeAll
	static void startMediation() throws Exception
	{
		// Must precede Mediation.main, since dataFolder reads mq.dir on every call.
		System.setProperty("mq.dir", mqDir.toString());
		String out = run(() ->
		{
			Thread mediation = new Thread(() ->
			{
				try
				{
					Mediation.main(new String[] {"QM1", "REQUEST.IN", "REQUEST.OUT", "RESPONSE.IN", "RESPONSE.OUT"});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			});
			// Daemon, so Mediation's endless loop does not keep the JVM alive after the tests.
			mediation.setDaemon(true);
			mediation.start();
		}, "ready");
		assertTrue(out.contains("Mediation ready"), out);
	}

	interface Step
	{
		void run() throws Exception;
	}

	/**
	 * Runs step with System.out captured, then waits until what it printed holds untilSeen.
	 */
	static String run(Step step, String untilSeen) throws Exception
	{
		PrintStream original = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try
		{
			step.run();
			// At most 100 sleeps of 50 ms, about five seconds, then whatever was printed is
			// returned anyway. An empty untilSeen ends the loop at once, because every string
			// contains it.
			for (int i = 0; i < 100 && !captured.toString().contains(untilSeen); i++)
			{
				Thread.sleep(50);
			}
		}
		finally
		{
			System.setOut(original);
		}
		return captured.toString();
	}

	static String mqTest(String... args) throws Exception
	{
		return run(() -> MQTest.main(args), "");
	}

	@Test
	void otherArgumentCountPrintsOnlyUsage() throws Exception
	{
		assertEquals("Usage: MQTest queueManager request_input_q request_output_q response_input_q response_output_q\n", mqTest("a", "b"));
	}

	@Test
	void missingQueueManagerPrints2058() throws Exception
	{
		assertTrue(mqTest("NOQM", "A", "B", "C", "D").contains("Completion Code 2 Reason Code 2058"));
	}

	@Test
	void roundTripPrintsRequestAndResponse() throws Exception
	{
		String out = mqTest("QM1", "REQUEST.IN", "REQUEST.OUT", "RESPONSE.IN", "RESPONSE.OUT");
		assertTrue(out.contains("Message received from the REQUEST.OUT queue:\n"
			+ "strucID     = WESB\nstrucLength = 20\nmsgType     = DELI\nmsgOption1  = ,   \nmsgOption2  =     \n"
			+ "Message length is 61\n"), out);
		assertTrue(out.contains("Message received from the RESPONSE.OUT queue:\n"
			+ "strucID     = WESB\nstrucLength = 20\nmsgType     = FXLN\nmsgOption1  = 15  \nmsgOption2  = ~   \n"
			+ "Message length is 61\n"), out);
		// With limit -1 trailing empty pieces stay, so pieces minus one counts the occurrences,
		// here exactly two.
		assertEquals(2, out.split("Received message: " + MQTest.testString + "\n", -1).length - 1, out);
	}

	@Test
	void failedGetEndsInIOException() throws Exception
	{
		// NO.SUCH.QUEUE has no folder under QM1, which accessQueue reports as reason 2085.
		String out = mqTest("QM1", "FAILED.IN", "NO.SUCH.QUEUE", "RESPONSE.IN", "RESPONSE.OUT");
		// (?s) lets .* cross newlines, and the output must end with the IOException line.
		assertTrue(out.matches("(?s).*Reason Code 2085\n.*\nAn IOException occured whilst writing to the message buffer\\.\n"), out);
	}
}
