package com.ibm.mq;

import com.ibm.mq.constants.MQConstants;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the message-queue client library, which can't be had here. A message's fields and
 * one data buffer: writes append to it, reads go on from a read position. Strings are UTF-8,
 * integers big-endian.
 */
public class MQMessage
{
	// Tenths of a second
	public int expiry = MQConstants.MQEI_UNLIMITED;
	public String format = "";
	public byte[] messageId = new byte[24];
	public int messageType = MQConstants.MQMT_DATAGRAM;

	byte[] data = new byte[0];
	int position;

	public void writeString(String s) throws IOException
	{
		append(s.getBytes(StandardCharsets.UTF_8));
	}

	public void writeInt4(int value) throws IOException
	{
		append(ByteBuffer.allocate(4).putInt(value).array());
	}

	public void writeInt2(int value) throws IOException
	{
		append(ByteBuffer.allocate(2).putShort((short) value).array());
	}

	public String readStringOfCharLength(int length) throws IOException
	{
		StringBuilder s = new StringBuilder();
		while (s.length() < length)
		{
			if (position >= data.length)
			{
				throw new EOFException();
			}
			// The lead byte of a UTF-8 character gives its byte count.
			int lead = data[position] & 0xFF;
			s.append(new String(take(lead < 0x80 ? 1 : lead < 0xE0 ? 2 : lead < 0xF0 ? 3 : 4), StandardCharsets.UTF_8));
		}
		return s.toString();
	}

	public String readStringOfByteLength(int length) throws IOException
	{
		return new String(take(length), StandardCharsets.UTF_8);
	}

	public int readInt4() throws IOException
	{
		return ByteBuffer.wrap(take(4)).getInt();
	}

	public int readInt2() throws IOException
	{
		return ByteBuffer.wrap(take(2)).getShort();
	}

	private void append(byte[] bytes)
	{
		byte[] joined = Arrays.copyOf(data, data.length + bytes.length);
		System.arraycopy(bytes, 0, joined, data.length, bytes.length);
		data = joined;
	}

	private byte[] take(int length) throws EOFException
	{
		if (length < 0 || position + length > data.length)
		{
			throw new EOFException();
		}
		position += length;
		return Arrays.copyOfRange(data, position - length, position);
	}
}
