/*
 * Immutable value holding four bonus amounts, built either with every value given or with a
 * presence mask that zeroes the absent ones, then compared, hashed and printed by value; its
 * serializer is reached through the Companion.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = BonusDetailDtoSerializer.class)
public final class BonusDetailDto {

    public static final BonusDetailDtoCompanion Companion = new BonusDetailDtoCompanion();

    public final double referral;
    public final double welcome;
    public final double transfer;
    public final double sponsorRefund;

    public BonusDetailDto(double referral, double welcome, double transfer, double sponsorRefund) {
        // Mask 15 sets all four low bits, so every argument is kept as given.
        this(15, referral, welcome, transfer, sponsorRefund);
    }

    // Each bit of the mask tells whether the matching value was supplied; missing ones take the default.
    public BonusDetailDto(int mask, double referral, double welcome, double transfer, double sponsorRefund) {
        // Example: mask 5 (bits 1 and 4) keeps referral and transfer, and stores 0.0 for welcome
        // and sponsorRefund.
        if ((mask & 1) == 0) referral = 0.0;
        this.referral = referral;
        if ((mask & 2) == 0) welcome = 0.0;
        this.welcome = welcome;
        if ((mask & 4) == 0) transfer = 0.0;
        this.transfer = transfer;
        if ((mask & 8) == 0) sponsorRefund = 0.0;
        this.sponsorRefund = sponsorRefund;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BonusDetailDto)) return false;
        BonusDetailDto other = (BonusDetailDto) obj;
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(referral, other.referral) != 0) return false;
        if (Double.compare(welcome, other.welcome) != 0) return false;
        if (Double.compare(transfer, other.transfer) != 0) return false;
        return Double.compare(sponsorRefund, other.sponsorRefund) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using Double.hashCode so it
        // agrees with the Double.compare test in equals.
        int h = ((Double.hashCode(referral) * 31 + Double.hashCode(welcome)) * 31 + Double.hashCode(transfer)) * 31;
        return Double.hashCode(sponsorRefund) + h;
    }

    @Override
    public String toString() {
        return "BonusDetailDto(referral=" + referral + ", welcome=" + welcome
                + ", transfer=" + transfer + ", sponsorRefund=" + sponsorRefund + ")";
    }
}
