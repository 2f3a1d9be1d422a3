/*
 * Holds an INSS, a NOSS and a quarter as numbers, parsed from the element text that
 * DoubleNissHandler gathers. Equality, hash code and ordering all rest on these three values, so
 * records work as keys in both hash-based and sorted sets.
 */
package be.renravo.dmfa.xml;

public class InssNossRecord implements Comparable {
	private long inss;
	private long noss;
	private int quarter;

	public InssNossRecord(long inss, long noss, int quarter) {
		this.inss = inss;
		this.noss = noss;
		this.quarter = quarter;
	}


	public InssNossRecord(String inss, String noss, String quarter) {
		if (inss == null) {
			throw new IllegalArgumentException("Inss value not defined");
		}
		if (noss == null) {
			throw new IllegalArgumentException("Noss value not defined");
		}
		if (quarter == null) {
			throw new IllegalArgumentException("Quarter value not defined");
		}

		// An empty INSS becomes 0 instead of failing, while an empty NOSS or quarter fails to
		// parse below and is rejected.
		if (inss.length() == 0) {
			this.inss = 0L;
		} else {
			try {
				this.inss = Long.parseLong(inss);
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Inss value not valid");
			}
		}

		try {
			this.noss = Long.parseLong(noss);
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Noss value not valid");
		}

		try {
			this.quarter = Integer.parseInt(quarter);
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Quarter value not valid");
		}
	}

	public long getInss() {
		return inss;
	}

	public long getNoss() {
		return noss;
	}

	public long getQuarter() {
		return quarter;
	}

	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("Inss [");
		sbuf.append(inss);
		sbuf.append("] Noss [");
		sbuf.append(noss);
		sbuf.append("] Quarter [");
		sbuf.append(quarter);
		sbuf.append("]");
		return sbuf.toString();
	}

	public int hashCode() {
		// The hash is built from the same three values as equals, so equal records hash alike.
		return toString().hashCode();
	}


	public boolean equals(Object o) {
		if (o instanceof InssNossRecord) {
			InssNossRecord test = (InssNossRecord) o;
			return (inss == test.getInss() && noss == test.getNoss() && quarter == test.getQuarter());
		}
		return false;
	}

	/**
	 * Records are ordered by INSS, then NOSS, then quarter, so (1, 5, 20231) compared with (1, 5,
	 * 20232) gives -1. Any other type is refused with an IllegalArgumentException.
	 */
	public int compareTo(Object o) {
		if (o instanceof InssNossRecord) {
			InssNossRecord test = (InssNossRecord) o;
			if (inss < test.getInss()) {
				return -1;
			} else if (inss > test.getInss()) {
				return 1;
			} else if (noss < test.getNoss()) {
				return -1;
			} else if (noss > test.getNoss()) {
				return 1;
			} else if (quarter < test.getQuarter()) {
				return -1;
			} else if (quarter <= test.getQuarter()) {
				return 0;
			} else {
				return 1;
			}
		} else {
			throw new IllegalArgumentException("Can only compare current object with another inss noss record");
		}

	}
}
