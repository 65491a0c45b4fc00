/*
 * Holds three int values (type, flag and extra) and checks the type against a fixed set of
 * accepted values. Fields that a constructor does not set stay at 0.
 */
package app.ui;

public class AlgInfo {
	
	public int type;
	public int flag;
	public int extra;

	public AlgInfo(int type, int flag, int extra) {
		this.type=type;
		this.flag=flag;
		this.extra=extra;
	}

	public AlgInfo(int type, boolean flag) {
		this.type=type;
		this.flag= flag ? 1 : 0;
	}

	public AlgInfo(int type, int flag) {
		this.type=type;
		this.flag=flag;
	}

	public AlgInfo(int type) {
		this.type=type;
	}

	/**
	 * Types 0, 2, 3, 4 and 9 always pass, while type 5 passes only when flag is 1. So new
	 * AlgInfo(5, true) is valid, but new AlgInfo(5) is not.
	 */
	public boolean isValidType() {
		switch(type) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 9:
			return true;
		case 5:
		    return flag == 1;
		default:
			return false;
		}
	}

	public String toString() {
		return  "Alginfo type " + type + "," + flag + "," + extra;
	}
	
}
