/*
 * Stand-in for a frame peer of an old Mac OS Java runtime, which no registry serves: only the
 * members that app.ui.FlushProtection uses (the flush-protection counter and flushAll).
 */
package com.apple.mrj.internal.awt.graphics;

public class FlushableFrame implements Flushable {
	public static class Link {
		public int fFlushProtectionCount;
	}

	private final Link link = new Link();

	public Link getLink() {
		return link;
	}

	public void flushAll(boolean wait) {
	}
}
