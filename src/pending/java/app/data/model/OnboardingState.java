/*
 * Holds onboarding data: an account status, a gender, a fiche status, two flags and an ID document
 * status, all built by a single bitmask constructor. The Companion pairs it with
 * OnboardingStateDtoSerializer. Absent fields fall back in two ways: accountStatus and idDocument
 * take their UNKNOWN constants, while gender and ficheStatus become null. equals checks all six
 * fields, and hashCode folds them in declaration order, partly through
 * SupportKt.combineBooleanHash.
 */
package app.data.model;

import app.serialization.Serializable2;
import support.SupportKt;

@Serializable2
public final class OnboardingState {
    public static final OnboardingStateCompanion Companion = new OnboardingStateCompanion();
    public final ProfileStatus accountStatus;
    public final Gender gender;
    public final FicheInfo ficheStatus;
    public final boolean ficheSubmitted;
    public final boolean hasCriteria;
    public final AnnonceStatus idDocument;

    // Each bit of seen marks a decoded field; fields without their bit take the default value.
    public OnboardingState(int seen, ProfileStatus accountStatus, Gender gender, FicheInfo ficheStatus,
            boolean ficheSubmitted, boolean hasCriteria, AnnonceStatus idDocument) {
        // Bits follow field order: 1 accountStatus, 2 gender, 4 ficheStatus, 8 ficheSubmitted,
        // 0x10 hasCriteria, 0x20 idDocument; all present is 0x3F. For example, seen 0x21 keeps
        // both statuses, leaves gender and ficheStatus null, and sets both flags to false.
        this.accountStatus = (seen & 1) == 0 ? ProfileStatus.UNKNOWN : accountStatus;
        if ((seen & 2) == 0) {
            // An absent gender is null rather than a default constant; hashCode and toString both
            // tolerate that.
            this.gender = null;
        } else {
            this.gender = gender;
        }
        if ((seen & 4) == 0) {
            this.ficheStatus = null;
        } else {
            this.ficheStatus = ficheStatus;
        }
        if ((seen & 8) == 0) {
            this.ficheSubmitted = false;
        } else {
            this.ficheSubmitted = ficheSubmitted;
        }
        if ((seen & 0x10) == 0) {
            this.hasCriteria = false;
        } else {
            this.hasCriteria = hasCriteria;
        }
        if ((seen & 0x20) == 0) {
            this.idDocument = AnnonceStatus.UNKNOWN;
            return;
        }
        this.idDocument = idDocument;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnboardingState)) {
            return false;
        }
        OnboardingState that = (OnboardingState) other;
        if (accountStatus != that.accountStatus) {
            return false;
        }
        // gender and ficheStatus are compared with ==, so these are identity checks, and a null
        // matches only another null.
        if (gender != that.gender) {
            return false;
        }
        if (ficheStatus != that.ficheStatus) {
            return false;
        }
        if (ficheSubmitted != that.ficheSubmitted) {
            return false;
        }
        if (hasCriteria != that.hasCriteria) {
            return false;
        }
        return idDocument == that.idDocument;
    }

    @Override
    public final int hashCode() {
        // accountStatus and idDocument are dereferenced directly, so either one being null throws
        // NullPointerException, while a null gender or ficheStatus adds 0.
        int result = accountStatus.hashCode() * 31;
        int withGender = (result + (gender == null ? 0 : gender.hashCode())) * 31;
        // The flags are mixed in through SupportKt.combineBooleanHash with 31, ficheSubmitted
        // inside and hasCriteria outside; swapping them changes every hash value.
        int withFlags = SupportKt.combineBooleanHash(
                SupportKt.combineBooleanHash(
                        (withGender + (ficheStatus != null ? ficheStatus.hashCode() : 0)) * 31, 31, ficheSubmitted),
                31, hasCriteria);
        return idDocument.hashCode() + withFlags;
    }

    @Override
    public final String toString() {
        // Prints the label OnboardingStateDto and all six fields; gender and ficheStatus show as
        // null when absent.
        return "OnboardingStateDto(accountStatus=" + accountStatus + ", gender=" + gender + ", ficheStatus="
                + ficheStatus + ", ficheSubmitted=" + ficheSubmitted + ", hasCriteria=" + hasCriteria
                + ", idDocument=" + idDocument + ")";
    }
}
