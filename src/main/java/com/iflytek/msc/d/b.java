/*
 * Runs one text transfer on a worker thread. It polls g_2 with the params until it accepts them,
 * then hands over the text encoded as gb2312. It then polls for chunks, passing them to the
 * callback in batches with a percentage and a start and end position. The timeout n starts at
 * 20000 ms and may be replaced from the params. Calling a() cancels the run by dropping the
 * callback. The static b and c_3 keep the counters read after the last run, whatever its outcome.
 */
package com.iflytek.msc.d;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.a.e;
import com.iflytek.msc.a.f;
import com.iflytek.msc.a.g;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.c;
import com.iflytek.speech.d;

import java.util.ArrayList;

public class b extends Thread
{
	public static int b = 0;
	public static int c_3 = 0;
	protected Context a = null;
	private String d_2 = "";
	private String e_2 = "";
	private boolean f_2 = false;
	private a_2 g_2 = null;
	private c h = null;
	private ArrayList i = null;
	private int j = 0, k = 0;
	private long l = 0;
	private SpeechError m = null;
	private int n = 20000;

	public b(Context context)
	{
		this.a = context;
		this.g_2 = new a_2();
		this.i = new ArrayList();
	}

	/**
	 * Throws a timeout error when more than timeout ms have passed since activityTime.
	 * @param activityTime  activityTime = SystemClock.elapsedRealtime()
	 * @throws SpeechError
	 */
	public static void a(long activityTime, int timeout)
			throws SpeechError
	{
		// For example, with activity at 10000 ms and a timeout of 20000, a check at 30001 throws
		// but one at 30000 does not.
		if (SystemClock.elapsedRealtime() - activityTime > timeout)
			throw new SpeechError(2, 30000);
	}

	public synchronized void a()
	{
		// Clearing the callback stops further batches and the final report, and it makes the
		// finally block record "user abort".
		this.h = null;
		this.f_2 = true;
	}

	/**
	 * Start a transfer session
	 * @param text text to send
	 * @param params parameters
	 * @param callback callback
	 */
	public void a(String text, String params, c callback)
	{
			this.d_2 = text;
			this.e_2 = params;
			this.h = callback;
			// Null or empty text never starts the thread; the callback gets SpeechError(13, 30000)
			// at once, on the caller's thread.
			if(text!=null && !TextUtils.isEmpty(text)){
				start();
			}else{
				this.h.a(new SpeechError(13, 30000));
			}
	}

	@Override
	public void run()
	{
		try
		{
			if (!com.iflytek.msc.a_2.a(e_2))
				e.a(a);

			a_2.a( a , d.a() );

			n = f.a(e_2, "timeout=", n);
			l = SystemClock.elapsedRealtime();

			// Each 50 ms retry checks the timeout against l, which is set just before the loop, so
			// this setup wait lasts at most about n ms.
			while (!f_2 && !g_2.a( this.a, e_2, "gb2312"))
			{
				sleep(50);
				a(l, n);
			}

			if (!f_2)
				g_2.a(d_2.getBytes("gb2312"));

			while (!f_2 && !g_2.e())
			{
				byte[] chunk = g_2.c();
				if (null != chunk && null != h)
				{
					// j holds the previous chunk's position. When the position changes and chunks
					// are pending, the batch goes out with percent j*100 divided by the text
					// length, and with range k to j; for example, j 5 of a 20-character text gives
					// 25. Because j starts at 0, the first chunk never triggers a flush.
					int textSEQ = g_2.d() / 2 - 1;
					// hand over the collected chunks once the text position moves on
					if (0 != j)
						if (textSEQ != j && this.i.size() > 0)
						{
							int percent = (j * 100) / d_2.length() ;
							h.a(this.i, percent , k , j );
							this.i = new ArrayList();
							k = j;
						}

					// l resets on each chunk, so the timeout measures the gap since the last
					// chunk, not the whole run.
					l = SystemClock.elapsedRealtime();
					j = textSEQ;
					this.i.add(chunk);
					com.iflytek.msc.a.c.b();
				}
				a(l, n);
				sleep(30);
			}

			// The leftover chunks go out with 100 percent and the text length as the end position;
			// for example, k 15 to 20 for a 20-character text.
			if (!f_2 && h != null) {
				h.a(this.i,
						100,
						k,
						d_2.length());
			}
		}
		catch (SpeechError error)
		{
			this.m = error;
		}
		catch (Exception exception)
		{
			g.a("Exception = " + exception.toString());
			this.m = new SpeechError(exception);
		}
		finally
		{
			// update流量统计值
			b = g_2.b( "upflow\0");
			c_3 = g_2.b( "downflow\0");
			if (null == h)
				g_2.a("user abort");
			else if (null != m)
				g_2.a("error" + m.getErrorCode());
			else
				g_2.a("success");

			if (h != null)
				h.a(m);
		}
	}
}
