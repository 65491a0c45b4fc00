/*
 * Raises and lowers a flush-protection counter on a component's peer, which is fetched by
 * reflection from the private peer field. Calls should come in pairs, and the decrement then
 * flushes the frame.
 */
package app.ui;

import com.apple.mrj.internal.awt.graphics.Flushable;
import com.apple.mrj.internal.awt.graphics.FlushableFrame;

import java.awt.Component;

public class FlushProtection
{
	public static void incrementFlushProtection(Component component)
	{
		Object p = peerOf(component);
		if(p instanceof Flushable)
		{
			++(((FlushableFrame)p).getLink().fFlushProtectionCount);
		}
	}

	/** Component.getPeer() is gone since Java 9; the peer is read where the runtime still lets it. */
	private static Object peerOf(Component component)
	{
		try
		{
			java.lang.reflect.Field f = Component.class.getDeclaredField("peer");
			f.setAccessible(true);
			return f.get(component);
		}
		catch(Exception e)
		{
			// Any failure yields null, which fails both callers' instanceof checks, so they change
			// nothing.
			return null;
		}
	}

	public static void decrementFlushProtection(Component component)
	{
		Object p = peerOf(component);
		if(p instanceof Flushable)
		{
			FlushableFrame f = (FlushableFrame)p;
			--(f.getLink().fFlushProtectionCount);
			f.flushAll(false);
		}
	}
}
