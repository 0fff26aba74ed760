package com.ibm.mq.constants;

/**
 * Stand-in for the message-queue client library, which can't be had here: the constants that
 * MQTest and the stand-in use.
 */
public interface MQConstants
{
	// Message types
	int MQMT_REPLY = 2;
	int MQMT_DATAGRAM = 8;

	// Open options
	int MQOO_INPUT_AS_Q_DEF = 1;
	int MQOO_OUTPUT = 16;

	// Get options
	int MQGMO_WAIT = 1;

	// Expiry of a message that never expires
	int MQEI_UNLIMITED = -1;

	// Completion and reason codes
	int MQCC_FAILED = 2;
	int MQRC_NO_MSG_AVAILABLE = 2033;
	int MQRC_Q_MGR_NAME_ERROR = 2058;
	int MQRC_UNKNOWN_OBJECT_NAME = 2085;
	int MQRC_RESOURCE_PROBLEM = 2102;
}
