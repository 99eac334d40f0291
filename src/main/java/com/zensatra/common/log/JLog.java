/*
 * Static logging front end over android.util.Log. Each of e, i, d and v first checks its bit in
 * the sLogLevel mask, then passes FLAG_DEFAULT to print. print checks the action bits of the flag
 * and, for FLAG_ACTION_LOG, calls printLog, which maps the Android priority to the matching Log
 * call. sLogOn is a second gate that printLog applies to debug and verbose output only.
 */
package com.zensatra.common.log;

import android.content.Context;
import android.util.Log;

public class JLog {
	public final static String TAG = "JLog";

	/**
	 * Level bits start at 1 << 1 and are tested against sLogLevel. They are a separate mask from
	 * the FLAG_ACTION bits below.
	 */
	public final static int LOG_ERROR = 1 << 1;
	public final static int LOG_INFO = 1 << 2;
	public final static int LOG_EVENT = 1 << 3;
	// Debug 只打印，不显示，不保存
	public final static int LOG_DEBUG = 1 << 4;

	public final static int FLAG_ACTION_LOG = 1 << 0;
	public final static int FLAG_ACTION_TOAST = 1 << 1;
	public final static int FLAG_ACTION_DIALOG = 1 << 2;
	public final static int FLAG_ACTION_SAVE = 1 << 3;
	public final static int FLAG_ACTION_SUBMIT = 1 << 4;

	/**
	 * FLAG_DEFAULT is 1 | 16 = 17. print tests the LOG bit, so the default path writes to logcat.
	 */
	public final static int FLAG_DEFAULT = FLAG_ACTION_LOG
			| FLAG_ACTION_SUBMIT;

	private static boolean sLogOn = true;// log开关，false时不输出debug和verbose log

	/**
	 * The default mask is 2 | 4 = 6, so only e and i print. d and v need LOG_DEBUG or LOG_EVENT to
	 * be added first.
	 */
	private static int sLogLevel = LOG_ERROR | LOG_INFO;

	private static Context mContext;

	/**
	 * Passing true adds all four level bits. Passing false clears no bits, but printLog then still
	 * drops debug and verbose output through sLogOn.
	 */
	public static void setLogOn(boolean on) {
		sLogOn = on;
		if (sLogOn) {
			setLogLevel(LOG_ERROR | LOG_INFO | LOG_EVENT | LOG_DEBUG);
		}
	}

	public static boolean getLogOn() {
		return sLogOn;
	}

	public static void setLogLevel(int level) {
		// The new level is OR-ed into the mask, so bits can be added but never removed. For
		// example, 6 | 8 gives 14, which enables v.
		sLogLevel |= level;
	}

	public static void setContext(Context context) {
		JLog.mContext = context;
	}

	public static void e(String tag, String log) {
		if ((sLogLevel & LOG_ERROR) != 0) {
			print(tag, Log.ERROR, log, FLAG_DEFAULT);
		}
	}

	public static void e(String tag, String log, Exception e) {
		if ((sLogLevel & LOG_ERROR) != 0) {
			print(tag, Log.ERROR, log, FLAG_DEFAULT, e);
		}
	}


	public static void i(String tag, String log) {
		if ((sLogLevel & LOG_INFO) != 0) {
			print(tag, Log.INFO, log, FLAG_DEFAULT);
		}
	}

	public static void i(String tag, String log, Exception e) {
		if ((sLogLevel & LOG_INFO) != 0) {
			print(tag, Log.INFO, log, FLAG_DEFAULT, e);
		}
	}

	public static void d(String tag, String log) {
		if ((sLogLevel & LOG_DEBUG) != 0) {
			print(tag, Log.DEBUG, log, FLAG_DEFAULT);
		}
	}

	public static void d(String tag, String log, Exception e) {
		if ((sLogLevel & LOG_DEBUG) != 0) {
			print(tag, Log.DEBUG, log, FLAG_DEFAULT, e);
		}
	}

	public static void v(String tag, String log) {
		// v is gated by the LOG_EVENT bit and logs at Log.VERBOSE.
		if ((sLogLevel & LOG_EVENT) != 0) {
			print(tag, Log.VERBOSE, log, FLAG_DEFAULT);
		}
	}

	public static void v(String tag, String log, Exception e) {
		if ((sLogLevel & LOG_EVENT) != 0) {
			print(tag, Log.VERBOSE, log, FLAG_DEFAULT, e);
		}
	}

	/**
	 * Actions run in a fixed order: dialog, save, toast, then logcat. The Exception overload below
	 * keeps the same order.
	 */
	public static void print(String tag, int level, String log, int flag) {
		if ((flag & FLAG_ACTION_DIALOG) != 0) {
			show(log);
		}
		if ((flag & FLAG_ACTION_SAVE) != 0) {
			save(tag, level, log, null);
		}
		if ((flag & FLAG_ACTION_TOAST) != 0) {
			toast(log);
		}
		if ((flag & FLAG_ACTION_LOG) != 0) {
			printLog(tag, level, log);
		}
	}

	public static void print(String tag, int level, String log, int flag,
			Exception e) {
		if ((flag & FLAG_ACTION_DIALOG) != 0) {
			show(log);
		}
		if ((flag & FLAG_ACTION_SAVE) != 0) {
			save(tag, level, log, e);
		}
		if ((flag & FLAG_ACTION_TOAST) != 0) {
			toast(log);
		}
		if ((flag & FLAG_ACTION_LOG) != 0) {
			printLog(tag, level, log, e);
		}
	}

	private static final void printLog(String tag, int level, String log) {
		// WARN is reached only by calling print directly, because no w method exists. Any other
		// priority, such as Log.ASSERT, matches no case and prints nothing.
		switch (level) {
		case Log.ERROR:
			Log.e(tag, log);
			break;
		case Log.WARN:
			Log.w(tag, log);
			break;
		case Log.INFO:
			Log.i(tag, log);
			break;
		case Log.DEBUG:
			// Debug output needs both the LOG_DEBUG bit and sLogOn to be true.
			if (sLogOn) {
				Log.d(tag, log);
			}
			break;
		case Log.VERBOSE:
			if (sLogOn) {
				Log.v(tag, log);
			}
			break;
		}
	}

	private static final void printLog(String tag, int level, String log,
			Exception e) {
		switch (level) {
		case Log.ERROR:
			Log.e(tag, log, e);
			break;
		case Log.WARN:
			Log.w(tag, log, e);
			break;
		case Log.INFO:
			Log.i(tag, log, e);
			break;
		case Log.DEBUG:
			if (sLogOn) {
				Log.d(tag, log, e);
			}
			break;
		case Log.VERBOSE:
			if (sLogOn) {
				Log.v(tag, log, e);
			}
			break;
		}
	}

	private static final void toast(Object log) {
	}

	private static final void save(String tag, int level, String log, Exception e) {
		switch (level) {
		default:
			break;
		}
	}

	private static final void show(String logfile) {
	}

}
