package de.telnetec.mac;

/**
 * Stand-in for the reader of the motion sensor of old Mac laptops (a device this program can't
 * reach): it reports no sensor (type 0), so amsdata() gives the undefined value.
 */
public class AMSReader {
	/** the kind of sensor; 0 for none */
	public int getAmsType() {
		return 0;
	}

	/** reads the three axes into data; false, since there is no sensor */
	public boolean getAmsData(int type, int[] data) {
		return false;
	}
}
