/*
 * Holds one shared Logger, a LoggerDefault until setLogger replaces it, and getLogger returns
 * whichever is current.
 */
package com.lanrarel.qbaby.photoview.log;

/**
 * PhotoView 使用的日志类，可以替换成自己的实现
 */
public final class LogManager {

	private static Logger logger = new LoggerDefault();

	public static void setLogger(Logger newLogger) {
		logger = newLogger;
	}

	public static Logger getLogger() {
		return logger;
	}
}
