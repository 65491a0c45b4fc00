package app.ui;

import com.apple.mrj.internal.awt.graphics.Flushable;
import com.apple.mrj.internal.awt.graphics.FlushableFrame;

import java.awt.Component;
import java.awt.peer.ComponentPeer;

public class FlushProtection
{
	/**
	 * Only Flushable peers are touched, and any other peer makes this a no-op. Each call needs a
	 * matching decrement.
	 */
	public static void incrementFlushProtection(Component component)
	{
		ComponentPeer p = component.getPeer();
		if(p instanceof Flushable)
		{
			++(((FlushableFrame)p).getLink().fFlushProtectionCount);
		}
	}

	public static void decrementFlushProtection(Component component)
	{
		ComponentPeer p = component.getPeer();
		if(p instanceof Flushable)
		{
			FlushableFrame f = (FlushableFrame)p;
			--(f.getLink().fFlushProtectionCount);
			// Flushes right after lowering the count, so deferred drawing appears.
			f.flushAll(false);
		}
	}
}
