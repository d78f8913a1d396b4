/*
 * Runs one transfer on its own thread. The mode f chooses which overload of i.a produces the data,
 * and an empty input or a null result becomes a SpeechError. The two-argument a stores the
 * listener and path, selects download and starts the thread, so it may be called only once per
 * instance. On success the data goes to j.a(data). The finally block then always calls the
 * listener once more: with k, which stays null on success, or with no argument once b_3 is set.
 */
package com.iflytek.msc.c;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.a.g;
import com.iflytek.speech.SpeechError;

public class c$b extends Thread
{
	final c c_3;

	protected Context a_3 = null;

	private String d = "";

	private String e = "";

	private c$a f = c$a.upload;

	private byte[] g_2 = null;

	private String h = "";

	private b i = null;

	private a_2 j = null;

	private SpeechError k = null;

	/**
	 * Volatile so that a value set from another thread is seen by run. Once it is true, no data is
	 * passed on and the final call takes no argument.
	 */
	protected volatile boolean b_3 = false;
	
	public c$b( c session , Context context )
	{
		this.c_3 = session;
		this.a_3 = context;
		this.i = new b();
	}
	
	public void a( a_2 listener , String path )
	{
		this.j = listener;
		this.d = path;
		this.f = c$a.download;
		start();
	}
	
	@Override
	public void run( )
	{
		try
		{
			b.a( this.a_3, c_3.d , c_3.e , c.c );
			
			byte[] data = null;
			if( f == c$a.upload )
			{
				if( g_2 == null || g_2.length <= 0 )
					throw new SpeechError( 13 , 30000 );
				else
					data = i.a( this.a_3, h , g_2 , d );	
			}
			else if( f == c$a.download )
				data = i.a( this.a_3, d );
			else
			{
				if( TextUtils.isEmpty(this.e))
					throw new SpeechError( 13 , 30000 );
				data = i.a( this.a_3, d , this.e );
			}
				
			
			if( data == null )
				throw new SpeechError( 5 , 30000 );
			
			if( !b_3 && j != null )
				j.a( data );
			
		}
		catch ( SpeechError sei )
		{ 
			k = sei;
			g.a( "MSPSessioner Exception = " + sei.toString() );
		}
		catch ( Exception ex )
		{
			g.a( "MSPSessioner Exception = " + ex.toString() );
			k = new SpeechError( ex ); 
		}
		finally
		{
			if( j != null ) 
			{
				if( !b_3 ) j.a( k );
				else j.a();
			}
		}
	}
}
