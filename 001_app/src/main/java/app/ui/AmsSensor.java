/*
 * Reads three sensor values through AMSReader, at most once per 200 ms. init picks a sign and
 * divisor from the reported type and returns false for type 0. After a failed read, read throws
 * once and from then on keeps returning the last buffer.
 */
package app.ui;

import de.telnetec.mac.AMSReader;

public class AmsSensor {
	private static AMSReader reader;
	private static int[] buf = new int[3];
	private static int amsType = 0;
	private static long lastReadTime;
	private static int sign;
	private static int divisor;

	public static boolean init() {
		if (reader == null)
			reader = new AMSReader();
		amsType = reader.getAmsType();
		switch (amsType) {
		case 1:  sign=-1; divisor=50; break;
		default: sign= 1; divisor=256;break;
		}
		return amsType != 0;
	}

	public static int[] read() {
		long now = System.currentTimeMillis();
		if (amsType != 0 && now - lastReadTime > 200) {
			lastReadTime = now;
			if (!reader.getAmsData(amsType, buf)) {
				amsType = 0;
				throw new IllegalStateException("cannot read AMS sensor");
			}
			// Type 1 rescales, e.g. 100 * 256 / 50 = 512; other types divide by 256, so the value
			// stays as read.
			buf[0] = (buf[0] * 256) / divisor;
			buf[2] = sign * buf[2];

		}
		return buf;
	}

}
