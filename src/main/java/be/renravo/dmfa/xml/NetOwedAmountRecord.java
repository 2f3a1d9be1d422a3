/*
 * Pairs a NOSS number with two amounts: the one the declaration states and one summed from its
 * parts, kept side by side after parsing.
 */
package be.renravo.dmfa.xml;

public class NetOwedAmountRecord {
    private long declaredAmount;
    private long calculatedAmount;
    private long noss;


    public NetOwedAmountRecord(long noss) {
        this.noss = noss;
        this.declaredAmount = 0L;
        this.calculatedAmount = 0L;
    }

    /**
     * Both amounts start at zero through field defaults, and a null or non-numeric NOSS number is
     * rejected.
     */
    public NetOwedAmountRecord(String noss) {
        if (noss == null) {
            throw new IllegalArgumentException("Noss registration number not set");
        }
        try {
            this.noss = Long.parseLong(noss);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Noss registration number not valid");
        }
    }

    public long getDeclaredAmount() {
        return declaredAmount;
    }

    public void setDeclaredAmount(long declaredAmount) {
        this.declaredAmount = declaredAmount;
    }

    public long getCalculatedAmount() {
        return calculatedAmount;
    }

    /**
     * calculatedAmount is a running total that changes only through this method and
     * subtractAmount.
     */
    public void addAmount(long amount) {
        this.calculatedAmount += amount;
    }

    public void subtractAmount(long amount) {
        this.calculatedAmount -= amount;
    }

    public long getNoss() {
        return noss;
    }
}
