package com.ibm.mq;

import com.ibm.mq.constants.MQConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the message-queue client library, which can't be had here. Each message is one
 * file in the queue's folder, named so that the oldest sorts first.
 */
public class MQQueue implements AutoCloseable
{
	private static final AtomicLong sequence = new AtomicLong();
	private final File folder;

	MQQueue(File folder)
	{
		this.folder = folder;
	}

	/**
	 * Written under a temporary name and then renamed, so a get never reads half a message.
	 */
	public void put(MQMessage msg, MQPutMessageOptions pmo) throws MQException
	{
		long now = System.currentTimeMillis();
		String name = String.format("%013d-%09d-%s", now, sequence.getAndIncrement(), UUID.randomUUID());
		File temporary = new File(folder, name + ".tmp");
		try
		{
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temporary)))
			{
				out.writeLong(now);
				out.writeInt(msg.expiry);
				out.writeUTF(msg.format);
				out.writeInt(msg.messageType);
				out.writeInt(msg.messageId.length);
				out.write(msg.messageId);
				out.writeInt(msg.data.length);
				out.write(msg.data);
			}
			Files.move(temporary.toPath(), new File(folder, name + ".msg").toPath(), StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException e)
		{
			temporary.delete();
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_RESOURCE_PROBLEM);
		}
	}

	/**
	 * Takes the oldest message that has not expired and fills msg with it. With MQGMO_WAIT it
	 * keeps looking for waitInterval milliseconds, else it looks once.
	 */
	public void get(MQMessage msg, MQGetMessageOptions gmo) throws MQException
	{
		long end = System.currentTimeMillis() + ((gmo.options & MQConstants.MQGMO_WAIT) != 0 ? gmo.waitInterval : 0);
		while (true)
		{
			String[] names = folder.list((dir, name) -> name.endsWith(".msg"));
			if (names == null)
			{
				throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_UNKNOWN_OBJECT_NAME);
			}
			Arrays.sort(names);
			for (String name : names)
			{
				if (take(new File(folder, name), msg))
				{
					return;
				}
			}
			if (System.currentTimeMillis() >= end)
			{
				throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_NO_MSG_AVAILABLE);
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_NO_MSG_AVAILABLE);
			}
		}
	}

	/**
	 * Removes the message's file. False when another get took it first, or when it has expired
	 * and is discarded.
	 */
	private boolean take(File file, MQMessage msg) throws MQException
	{
		long putTime;
		int expiry;
		String format;
		int messageType;
		byte[] messageId;
		byte[] data;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
		{
			putTime = in.readLong();
			expiry = in.readInt();
			format = in.readUTF();
			messageType = in.readInt();
			messageId = in.readNBytes(in.readInt());
			data = in.readNBytes(in.readInt());
			// Only the get that deletes the file has the message.
			Files.delete(file.toPath());
		}
		catch (FileNotFoundException | NoSuchFileException e)
		{
			return false;
		}
		catch (IOException e)
		{
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_RESOURCE_PROBLEM);
		}
		if (expiry != MQConstants.MQEI_UNLIMITED && System.currentTimeMillis() > putTime + expiry * 100L)
		{
			return false;
		}
		msg.expiry = expiry;
		msg.format = format;
		msg.messageType = messageType;
		msg.messageId = messageId;
		msg.data = data;
		msg.position = 0;
		return true;
	}

	/**
	 * Nothing is held open between calls.
	 */
	public void close()
	{
	}
}
